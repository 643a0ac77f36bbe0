// Stand-in for Google Play services' ClientSettings (com.google.android.gms.common.internal.ClientSettings); callers that used the obfuscated name g2.e_2 now use this one.
package client;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ClientSettings {
    private final Set<Scope> allRequestedScopes;

    public ClientSettings(Set<Scope> allRequestedScopes) {
        this.allRequestedScopes = allRequestedScopes;
    }

    public Set<Scope> getAllRequestedScopes() {
        return this.allRequestedScopes;
    }
}
