// Stand-in for Google Play services' TelemetryLoggingClient (com.google.android.gms.common.internal.TelemetryLoggingClient), obfuscated name g2.v_2.
package g2;

public interface v_2 {
    // log
    O2.i_2<Void> g(t_2 data);
}
