/*
 * Parcelable result holding a version code, an integer result code and an optional Intent, written
 * as SafeParcel fields 1 to 3; its status comes from the result code alone.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.Result;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ResolutionResponse extends AbstractSafeParcelable implements Result {

    private int resultCode;
    final int versionCode;
    private Intent data;

    /**
     * Builds version 2 with result code 0 and no Intent, which c0 reports as Status.l.
     */
    public ResolutionResponse() {
        this(2, 0, null);
    }

    public final Status c0() {
        // Only result code 0 maps to Status.l; any other value, such as 1 or -1, gives Status.p.
        return this.resultCode == 0 ? Status.l : Status.p;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        // A null Intent is omitted, and the reader then leaves data null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Package-private full constructor that ResolutionResponseCreator uses to rebuild instances.
     */
    ResolutionResponse(int versionCode, int resultCode, Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public static final Parcelable.Creator<ResolutionResponse> CREATOR = new ResolutionResponseCreator();
}
