// Stand-in for Google Play services' ResolveAccountRequest (com.google.android.gms.common.internal.ResolveAccountRequest), obfuscated name g2.N_2. The code reads none of its fields, so it carries none.
package g2;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelReader;
import safeparcel.SafeParcelWriter;

public final class N_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<N_2> CREATOR = new Parcelable.Creator<N_2>() {
        // The request's fields are not kept; reading moves past them.
        @Override
        public N_2 createFromParcel(Parcel parcel) {
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            return new N_2();
        }

        @Override
        public N_2[] newArray(int size) {
            return new N_2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
