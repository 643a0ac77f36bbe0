package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.N_2;

public final class ApiStatusResponseCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // Reads fields by id until end. Missing ones default to version 0 and a null responseData.
        int end = h2.b_2.w(parcel);
        int version = 0;
        N_2 responseData = null;

        while(parcel.dataPosition() < end) {
            int header = h2.b_2.p(parcel);
            switch(h2.b_2.m(header)) {
                case 1:
                    version = h2.b_2.r(parcel, header);
                    break;
                case 2:
                    responseData = h2.b_2.f(parcel, header, N_2.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped, so extra fields do not stop parsing.
                    h2.b_2.v(parcel, header);
            }
        }

        h2.b_2.l(parcel, end);
        return new ApiStatusResponse(version, responseData);
    }

    public final Object[] newArray(int size) {
        return new ApiStatusResponse[size];
    }
}
