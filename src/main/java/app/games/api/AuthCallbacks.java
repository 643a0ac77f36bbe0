/*
 * Receives either an authorized account with its granted scopes, or an error.
 */
package app.games.api;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface AuthCallbacks
{
    void onAuthorized(g2.k_2 account, Set<Scope> permissions);

    void onError(c2.b_2 error);
}
