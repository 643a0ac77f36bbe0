/*
 * Parcelable result holding a version number, a c2.b_2 value and a P_2 value, written as
 * SafeParcel fields 1, 2 and 3 and rebuilt by SignInResponseCreator; the two getters expose the
 * payloads.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import g2.P_2;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {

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

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // With false, a null payload is left out of the stream, and SignInResponseCreator then
        // keeps its null default for that field.
        SafeParcelWriter.writeParcelable(parcel, 2, this.firstPayload, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.secondPayload, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
    
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
}
