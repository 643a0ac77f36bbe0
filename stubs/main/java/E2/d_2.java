// Stand-in for Google Play services' client-telemetry features (in com.google.android.gms.internal.base), obfuscated name E2.d_2.
package E2;

public final class d_2 {
    public static final c2.d_2 a = new c2.d_2("CLIENT_TELEMETRY", 1L);
    public static final c2.d_2[] b = {a};

    private d_2() {
    }
}
