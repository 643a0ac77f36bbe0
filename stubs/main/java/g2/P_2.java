// Stand-in for Google Play services' ResolveAccountResponse (com.google.android.gms.common.internal.ResolveAccountResponse), obfuscated name g2.P_2: the account accessor and the connection result.
package g2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelReader;
import safeparcel.SafeParcelWriter;

public final class P_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<P_2> CREATOR = new Parcelable.Creator<P_2>() {
        @Override
        public P_2 createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            IBinder accountAccessor = null;
            c2.b_2 connectionResult = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        accountAccessor = SafeParcelReader.readIBinder(parcel, header);
                        break;
                    case 3:
                        connectionResult = SafeParcelReader.createParcelable(parcel, header, c2.b_2.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new P_2(accountAccessor, connectionResult);
        }

        @Override
        public P_2[] newArray(int size) {
            return new P_2[size];
        }
    };

    private final IBinder accountAccessor;
    private final c2.b_2 connectionResult;

    P_2(IBinder accountAccessor, c2.b_2 connectionResult) {
        this.accountAccessor = accountAccessor;
        this.connectionResult = connectionResult;
    }

    public k_2 getAccountAccessor() {
        return this.accountAccessor == null ? null : new k_2(this.accountAccessor);
    }

    public c2.b_2 getConnectionResult() {
        return this.connectionResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIBinder(parcel, 2, this.accountAccessor, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
