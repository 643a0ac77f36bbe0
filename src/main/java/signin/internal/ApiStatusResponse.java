package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.N_2;

/**
 * Request parcelled to the sign-in service; ids 1 and 2 must match ApiStatusResponseCreator.
 */
public final class ApiStatusResponse extends h2.a_2 {

    final int version;
    final N_2 responseData;

    ApiStatusResponse(int version, N_2 responseData) {
        this.version = version;
        this.responseData = responseData;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h2.c_2.a(parcel);
        h2.c_2.i(parcel, 1, this.version);
        h2.c_2.n(parcel, 2, this.responseData, flags, false);
        h2.c_2.b(parcel, start);
    }
    
    public static final Parcelable.Creator<ApiStatusResponse> CREATOR = new ApiStatusResponseCreator();
}
