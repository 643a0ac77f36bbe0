// Stand-in for Google Sign-In's API entry (com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API).
package authapi;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.GoogleApiClient;
import app.games.api.ConnectionListener;
import app.games.api.i_2;
import client.ClientSettings;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInServiceClient;

public final class AuthApis {
    public static final Api<GoogleSignInOptions> SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<SignInServiceClient, GoogleSignInOptions>() {
                @Override
                public SignInServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                        GoogleSignInOptions options, ConnectionListener connectionCallbacks,
                        i_2 connectionFailedListener) {
                    return new SignInServiceClient(context, looper, settings, options,
                            (GoogleApiClient.ConnectionCallbacks) connectionCallbacks,
                            (GoogleApiClient.OnConnectionFailedListener) connectionFailedListener);
                }
            }, new Api.ClientKey<SignInServiceClient>());

    private AuthApis() {
    }
}
