/*
 * Rebuilds an ApiStatusResponse from a SafeParcel stream by reading field headers until the
 * object's end position, taking field 1 as the version and field 2 as the N_2 value.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.N_2;
import safeparcel.SafeParcelReader;

public final class ApiStatusResponseCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stand in for fields absent from the stream, so a parcel with only field 1
        // yields a null N_2 value.
        int version = 0;
        N_2 responseData = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    responseData = SafeParcelReader.createParcelable(parcel, header, N_2.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped, so a stream carrying extra fields still
                    // parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if the read position is not exactly at the declared end, rejecting a malformed
        // stream instead of returning a partial object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ApiStatusResponse(version, responseData);
    }

    public final Object[] newArray(int size) {
        return new ApiStatusResponse[size];
    }
}
