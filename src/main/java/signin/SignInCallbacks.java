/*
 * Binder callbacks that report the outcome of sign-in, sign-out and revoke requests, each with a
 * Status.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface SignInCallbacks extends IInterface {
    void onRevoke(Status status);
    void onSignIn(GoogleSignInAccount account, Status status);
    void onSignOut(Status status);
}
