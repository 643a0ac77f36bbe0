/*
 * Client-side binder proxy for the sign-in service. Each method packs a callback binder and the
 * sign-in options into a parcel and sends them under its own transaction code.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelCodec;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInServiceProxy extends BaseProxy implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void revoke(SignInCallbacks signInCallbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        // The callback binder is written before the options, so the receiving side must read them
        // in that order. revoke, signOut and signIn use codes 103, 102 and 101.
        Parcel parcel = this.obtainParcel();
        ParcelCodec.writeStrongBinder(parcel, signInCallbacks);
        ParcelCodec.writeParcelable(parcel, googleSignInOptions);
        // No value comes back from these methods; outcomes reach the tasks through the callback
        // object passed in.
        this.transact(103, parcel);
    }

    public final void signOut(SignInCallbacks signInCallbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelCodec.writeStrongBinder(parcel, signInCallbacks);
        ParcelCodec.writeParcelable(parcel, googleSignInOptions);
        this.transact(102, parcel);
    }

    public final void signIn(SignInCallbacks signInCallbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelCodec.writeStrongBinder(parcel, signInCallbacks);
        ParcelCodec.writeParcelable(parcel, googleSignInOptions);
        this.transact(101, parcel);
    }
}
