// Stand-in for Google Play services' SignInConnectionListener (com.google.android.gms.common.api.internal.SignInConnectionListener); the code calls none of its members.
package apiinternal;

public interface SignInConnectionListener {
}
