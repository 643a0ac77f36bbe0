// Stand-in for Google Sign-In's result-intent reader (an internal helper of play-services-auth).
package signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import signinapi.SignInResult;

final class SignInHelper {
    private SignInHelper() {
    }

    // The sign-in activity returns its status and, on success, the account as extras. An intent with
    // neither is an internal error.
    static SignInResult getSignInResultFromIntent(Intent intent) {
        if (intent == null || (!intent.hasExtra("googleSignInStatus") && !intent.hasExtra("googleSignInAccount"))) {
            return new SignInResult(null, new Status(8)); // CommonStatusCodes.INTERNAL_ERROR
        }
        GoogleSignInAccount account = intent.getParcelableExtra("googleSignInAccount");
        if (account != null) {
            return new SignInResult(account, Status.l);
        }
        Status status = intent.getParcelableExtra("googleSignInStatus");
        return new SignInResult(null, status != null ? status : new Status(8));
    }
}
