// Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin.GoogleSignInOptions): the requested scopes and the log session id.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;

import api.Api;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInOptions extends AbstractSafeParcelable implements Api.ApiOptions {
    // DEFAULT_GAMES_SIGN_IN: the Play Games scope.
    public static final GoogleSignInOptions r = new Builder().addScope(new Scope("https://www.googleapis.com/auth/games_lite")).build();

    private final ArrayList<Scope> scopes;
    private final String logSessionId;

    private GoogleSignInOptions(ArrayList<Scope> scopes, String logSessionId) {
        this.scopes = scopes;
        this.logSessionId = logSessionId;
    }

    /**
     * Only the scope URIs (a string list, field 2) and the log session id (field 10) are
     * parcelled; the real class also parcels its version code, account and other sign-in settings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ArrayList<String> scopeUris = new ArrayList<>();
        for (Scope scope : this.scopes) {
            scopeUris.add(scope.getScopeUri());
        }
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 2, scopeUris, false);
        SafeParcelWriter.writeString(parcel, 10, this.logSessionId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private String logSessionId;

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            this.scopes.addAll(options.scopes);
            this.logSessionId = options.logSessionId;
        }

        public Builder addScope(Scope scope) {
            this.scopes.add(scope);
            return this;
        }

        public Builder setLogSessionId(String logSessionId) {
            this.logSessionId = logSessionId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(this.scopes), this.logSessionId);
        }
    }
}
