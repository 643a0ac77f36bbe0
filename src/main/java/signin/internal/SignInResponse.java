package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.P_2;

/**
 * Delivered through SignInCallbacks.onResult. Either payload is null when its field is absent from
 * the parcel.
 */
public final class SignInResponse extends h2.a_2 {

    final int version;
    private final c2.b_2 firstPayload;
    private final P_2 secondPayload;

    SignInResponse(int version, c2.b_2 firstPayload, P_2 secondPayload) {
        this.version = version;
        this.firstPayload = firstPayload;
        this.secondPayload = secondPayload;
    }

    public final c2.b_2 getFirstPayload() {
        return this.firstPayload;
    }

    public final P_2 getSecondPayload() {
        return this.secondPayload;
    }

    /**
     * Ids 1 to 3 must match the cases in SignInResponseCreator.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h2.c_2.a(parcel);
        h2.c_2.i(parcel, 1, this.version);
        h2.c_2.n(parcel, 2, this.firstPayload, flags, false);
        h2.c_2.n(parcel, 3, this.secondPayload, flags, false);
        h2.c_2.b(parcel, start);
    }
    
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
}
