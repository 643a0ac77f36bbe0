// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin.GoogleSignInClient). No account is ever signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import O2.i_2;
import O2.j_2;

public final class GoogleSignInClient {
    private final Activity activity;

    // No sign-in runs here, so the options are not kept.
    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
    }

    // The sign-in hub request for this app. No activity here answers it, so the caller's request comes
    // back cancelled.
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(this.activity.getPackageName());
        return intent;
    }

    // There is no saved account to sign in with: the task is already complete and failed with SIGN_IN_REQUIRED.
    public i_2<GoogleSignInAccount> silentSignIn() {
        j_2<GoogleSignInAccount> source = new j_2<>();
        source.b(new ApiException(new Status(4)));
        return source.a();
    }
}
