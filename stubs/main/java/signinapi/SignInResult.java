// Stand-in for Google Sign-In's GoogleSignInResult (com.google.android.gms.auth.api.signin.GoogleSignInResult).
package signinapi;

import api.Result;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInResult implements Result {
    private final GoogleSignInAccount account;
    private final Status status;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }
}
