package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.P_2;

public final class SignInResponseCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // Fields are read by id in any order until end. Missing ones keep version 0 and null
        // payloads.
        int end = h2.b_2.w(parcel);
        int version = 0;
        c2.b_2 firstPayload = null;
        P_2 secondPayload = null;

        while(parcel.dataPosition() < end) {
            int header = h2.b_2.p(parcel);
            switch(h2.b_2.m(header)) {
                case 1:
                    version = h2.b_2.r(parcel, header);
                    break;
                case 2:
                    firstPayload = h2.b_2.f(parcel, header, c2.b_2.CREATOR);
                    break;
                case 3:
                    secondPayload = h2.b_2.f(parcel, header, P_2.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected.
                    h2.b_2.v(parcel, header);
            }
        }

        h2.b_2.l(parcel, end);
        return new SignInResponse(version, firstPayload, secondPayload);
    }

    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
