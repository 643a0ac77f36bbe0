/*
 * Parcelable holding a version number and an N_2 value, written in SafeParcel format as fields 1
 * and 2 and read back by ApiStatusResponseCreator through CREATOR.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.N_2;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ApiStatusResponse extends AbstractSafeParcelable {

    final int version;
    final N_2 responseData;

    ApiStatusResponse(int version, N_2 responseData) {
        this.version = version;
        this.responseData = responseData;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader needs this start position to fill in the object's length, which
        // readers use to find its end.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // With false, a null responseData is left out of the stream rather than written, and the
        // reader keeps its null default.
        SafeParcelWriter.writeParcelable(parcel, 2, this.responseData, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public static final Parcelable.Creator<ApiStatusResponse> CREATOR = new ApiStatusResponseCreator();
}
