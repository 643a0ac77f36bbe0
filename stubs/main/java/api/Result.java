// Stand-in for Google Play services' Result (com.google.android.gms.common.api.Result); callers that used the obfuscated name d2.l_2 now use this one.
package api;

public interface Result {
}
