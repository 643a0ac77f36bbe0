// Stand-in for Google Play services' Status (com.google.android.gms.common.api.Status): a status code, parcelled as a SafeParcelable.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import api.Result;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelReader;
import safeparcel.SafeParcelWriter;

public final class Status extends AbstractSafeParcelable implements Result {
    // RESULT_SUCCESS
    public static final Status l = new Status(0);
    // RESULT_CANCELED (CommonStatusCodes.CANCELED)
    public static final Status p = new Status(16);

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int statusCode = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    statusCode = SafeParcelReader.readInt(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Status(statusCode);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Only the status code goes into field 1; the real Status also parcels its message, pending
     * intent and connection result, which the reader above skips.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
