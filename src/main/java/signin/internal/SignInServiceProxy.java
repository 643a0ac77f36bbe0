/*
 * Calling side of the ISignInService binder interface; signIn sends an ApiStatusResponse and a
 * callbacks binder as transaction 12.
 */
package signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelCodec;

public final class SignInServiceProxy extends BaseProxy implements IInterface {

    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(ApiStatusResponse request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        // The request is written first and the callbacks second, and the receiving side must read
        // them in that order.
        ParcelCodec.writeParcelable(parcel, request);
        ParcelCodec.writeStrongBinder(parcel, callbacks);
        this.transact(12, parcel);
    }
}
