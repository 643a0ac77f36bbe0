package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class GrantedScopes extends h2.a_2 implements d2.l_2 {

    private final List<String> scopes;
    private final String idToken;

    public GrantedScopes(List<String> scopes, String idToken) {
        this.scopes = scopes;
        this.idToken = idToken;
    }

    /**
     * Any non-null idToken gives Status.l, even when scopes is empty or null; a null token gives
     * Status.p.
     */
    public final Status c0() {
        return this.idToken != null ? Status.l : Status.p;
    }

    /**
     * Field ids 1 and 2 must match the cases in GrantedScopesCreator.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h2.c_2.a(parcel);
        h2.c_2.q(parcel, 1, this.scopes, false);
        h2.c_2.o(parcel, 2, this.idToken, false);
        h2.c_2.b(parcel, start);
    }
    
    public static final Parcelable.Creator<GrantedScopes> CREATOR = new GrantedScopesCreator();
}
