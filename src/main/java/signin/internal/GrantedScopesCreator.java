package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class GrantedScopesCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // Fields may arrive in any order. Absent ones stay null, so both scopes and idToken can be
        // null.
        int end = h2.b_2.w(parcel);
        ArrayList<String> scopes = null;
        String idToken = null;

        while(parcel.dataPosition() < end) {
            int header = h2.b_2.p(parcel);
            switch(h2.b_2.m(header)) {
                case 1:
                    scopes = h2.b_2.i(parcel, header);
                    break;
                case 2:
                    idToken = h2.b_2.g(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected.
                    h2.b_2.v(parcel, header);
            }
        }

        h2.b_2.l(parcel, end);
        return new GrantedScopes(scopes, idToken);
    }

    public final Object[] newArray(int size) {
        return new GrantedScopes[size];
    }
}
