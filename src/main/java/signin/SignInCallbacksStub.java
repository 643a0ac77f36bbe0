/*
 * Unpacks incoming callback transactions and forwards them to the SignInCallbacks methods that a
 * subclass implements.
 */
package signin;

import android.os.Parcel;

import binder.BaseStub;
import binder.ParcelCodec;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    /**
     * Code 101 carries an account and then a status; codes 102 and 103 carry one status each. The
     * read order must match the sender's write order, and checkNoDataLeft rejects trailing data.
     * Each handled code writes a no-exception reply and returns true; unknown codes return false
     * without touching the reply.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int unused2) {
        switch (code) {
            default: {
                return false;
            }
            case 101: {
                GoogleSignInAccount account = (GoogleSignInAccount) ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
                Status status = (Status) ParcelCodec.readParcelable(data, Status.CREATOR);
                ParcelCodec.checkNoDataLeft(data);
                this.onSignIn(account, status);
                break;
            }
            case 102: {
                Status status = (Status) ParcelCodec.readParcelable(data, Status.CREATOR);
                ParcelCodec.checkNoDataLeft(data);
                this.onSignOut(status);
                break;
            }
            case 103: {
                Status status = (Status) ParcelCodec.readParcelable(data, Status.CREATOR);
                ParcelCodec.checkNoDataLeft(data);
                // This is the last case, so it reaches the reply step without a break.
                this.onRevoke(status);
            }
        }
        reply.writeNoException();
        return true;
    }
}
