// Stand-in for Google Sign-In's GoogleSignInApi (com.google.android.gms.auth.api.signin.GoogleSignInApi).
package signinapi;

import android.content.Intent;

public interface SignInApi {
    SignInResult getSignInResultFromIntent(Intent intent);
}
