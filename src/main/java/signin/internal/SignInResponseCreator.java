/*
 * Rebuilds a SignInResponse from a SafeParcel stream by looping over field headers until the end
 * position from the object header, taking field 1 as the version, field 2 as the c2.b_2 payload
 * and field 3 as the P_2 payload.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.P_2;
import safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these defaults, so a stream with only field 3 gives version 0, a null
        // first payload and the decoded second payload.
        int version = 0;
        c2.b_2 firstPayload = null;
        P_2 secondPayload = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    firstPayload = SafeParcelReader.createParcelable(parcel, header, c2.b_2.CREATOR);
                    break;
                case 3:
                    secondPayload = SafeParcelReader.createParcelable(parcel, header, P_2.CREATOR);
                    break;
                default:
                    // Other ids are skipped by their encoded size, which keeps later fields
                    // aligned.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws unless the position ends exactly at the declared end, so a malformed stream is
        // rejected instead of producing a partial object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(version, firstPayload, secondPayload);
    }

    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
