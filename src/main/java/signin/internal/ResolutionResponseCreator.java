/*
 * Rebuilds a ResolutionResponse from a SafeParcel stream, reading field 1 as the version code,
 * field 2 as the result code and field 3 as an Intent until the header's end position.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class ResolutionResponseCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Missing fields fall back to 0 and null, so a stream without field 2 reads as result code
        // 0, which ResolutionResponse.c0 treats as Status.l.
        int versionCode = 0;
        int resultCode = 0;
        Intent data = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // The Intent is nested as its own parcelable and decoded with Intent.CREATOR.
                    data = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Unrecognised ids are skipped by their encoded length rather than failing the
                    // parse.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if the position does not land exactly on the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolutionResponse(versionCode, resultCode, data);
    }

    public final Object[] newArray(int size) {
        return new ResolutionResponse[size];
    }
}
