package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class GrantedScopesCreator implements Parcelable.Creator {

    /**
     * Walks the SafeParcel fields up to the end given by the object header, taking field 1 as the
     * scope list and field 2 as the ID token, then builds a GrantedScopes.
     */
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both stay null if their fields are missing, and a missing token makes the result's c0
        // return Status.p.
        ArrayList<String> scopes = null;
        String idToken = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    scopes = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    idToken = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Fields with other ids are skipped, so newer writers with extra fields stay
                    // readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails unless parsing stopped exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GrantedScopes(scopes, idToken);
    }

    public final Object[] newArray(int size) {
        return new GrantedScopes[size];
    }
}
