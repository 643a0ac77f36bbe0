/*
 * Parcelable result carrying a list of scope strings and an ID token string, written as SafeParcel
 * fields 1 and 2 and rebuilt by GrantedScopesCreator.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import api.Result;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class GrantedScopes extends AbstractSafeParcelable implements Result {

    private final List<String> scopes;
    private final String idToken;

    public GrantedScopes(List<String> scopes, String idToken) {
        this.scopes = scopes;
        this.idToken = idToken;
    }

    /**
     * Status depends only on idToken: a non-null token gives Status.l and null gives Status.p,
     * whatever the scope list holds, even when it is empty.
     */
    public final Status c0() {
        return this.idToken != null ? Status.l : Status.p;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null scope list or null idToken is omitted rather than written, so the reader sees the
        // field as absent and keeps null.
        SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        SafeParcelWriter.writeString(parcel, 2, this.idToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public static final Parcelable.Creator<GrantedScopes> CREATOR = new GrantedScopesCreator();
}
