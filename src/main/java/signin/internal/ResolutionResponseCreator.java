package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResolutionResponseCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // Fields are read by id in any order until end. Missing ones keep the defaults 0, 0 and
        // null.
        int end = h2.b_2.w(parcel);
        int versionCode = 0;
        int resultCode = 0;
        Intent data = null;

        while(parcel.dataPosition() < end) {
            int header = h2.b_2.p(parcel);
            switch(h2.b_2.m(header)) {
                case 1:
                    versionCode = h2.b_2.r(parcel, header);
                    break;
                case 2:
                    resultCode = h2.b_2.r(parcel, header);
                    break;
                case 3:
                    data = h2.b_2.f(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped, not rejected.
                    h2.b_2.v(parcel, header);
            }
        }

        h2.b_2.l(parcel, end);
        return new ResolutionResponse(versionCode, resultCode, data);
    }

    public final Object[] newArray(int size) {
        return new ResolutionResponse[size];
    }
}
