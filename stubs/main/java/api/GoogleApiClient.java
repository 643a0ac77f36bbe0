// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient).
package api;

import apiinternal.SignInConnectionListener;
import app.games.api.ConnectionListener;
import app.games.api.i_2;

public abstract class GoogleApiClient {
    // Starts a sign-in for the listener when this client uses one; true when it did.
    public abstract boolean maybeSignIn(SignInConnectionListener listener);

    public interface ConnectionCallbacks extends ConnectionListener {
    }

    public interface OnConnectionFailedListener extends i_2 {
    }
}
