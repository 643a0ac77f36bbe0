// Stand-in for Google Play services' OnConnectionFailedListener (com.google.android.gms.common.api.internal.OnConnectionFailedListener), obfuscated name app.games.api.i_2; the code calls none of its members.
package app.games.api;

public interface i_2 {
}
