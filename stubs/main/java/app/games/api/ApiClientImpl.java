// Stand-in for Google Play services' sign-in coordinator (in com.google.android.gms.common.api.internal), named app.games.api.ApiClientImpl by the code: turns a sign-in response into the auth callbacks.
package app.games.api;

import com.google.android.gms.common.api.Scope;

import g2.P_2;

import java.util.Set;

import signin.internal.SignInResponse;

public final class ApiClientImpl {
    private final AuthCallbacks authCallbacks;
    private final Set<Scope> scopes;

    ApiClientImpl(AuthCallbacks authCallbacks, Set<Scope> scopes) {
        this.authCallbacks = authCallbacks;
        this.scopes = scopes;
    }

    static AuthCallbacks getAuthCallbacks(ApiClientImpl client) {
        return client.authCallbacks;
    }

    // A failed sign-in or a failed account resolution goes to onError; otherwise the account accessor and the
    // scopes go to onAuthorized.
    static void handleResponse(ApiClientImpl client, SignInResponse response) {
        c2.b_2 result = response.getFirstPayload();
        if (result.P0()) {
            P_2 resolved = response.getSecondPayload();
            result = resolved.getConnectionResult();
            if (result.P0()) {
                client.authCallbacks.onAuthorized(resolved.getAccountAccessor(), client.scopes);
                return;
            }
        }
        client.authCallbacks.onError(result);
    }
}
