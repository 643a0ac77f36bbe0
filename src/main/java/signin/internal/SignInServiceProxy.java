package signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends E2.a_2 implements IInterface {

    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Request and callbacks go into the parcel in this order under transaction code 12, so the
     * order is part of the call.
     */
    public final void signIn(ApiStatusResponse request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.l0();
        E2.c_2.b(parcel, request);
        E2.c_2.c(parcel, callbacks);
        this.w0(12, parcel);
    }
}
