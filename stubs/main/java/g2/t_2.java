// Stand-in for Google Play services' TelemetryData (com.google.android.gms.common.internal.TelemetryData), obfuscated name g2.t_2. The code sets none of its fields, so it carries none.
package g2;

import android.os.Parcel;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class t_2 extends AbstractSafeParcelable {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
