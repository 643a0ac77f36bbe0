// Stand-in for Google Play services' AbstractSafeParcelable (com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable); callers that used the obfuscated name h2.a_2 now use this one.
package safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
