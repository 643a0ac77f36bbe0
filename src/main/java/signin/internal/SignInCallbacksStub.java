/*
 * Receiving side of the ISignInCallbacks binder interface, decoding incoming transactions by code.
 * Only code 8 becomes an onResult call with a SignInResponse; codes 3, 4, 6, 7 and 9 have their
 * arguments read from the parcel and then discarded, and any other code returns false. Handled
 * codes write a no-exception marker to the reply before returning true.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.BaseStub;
import binder.ParcelCodec;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        // Callers must use this same descriptor string for their transactions to match this stub.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only the sign-in result (code 8) is forwarded; other payloads are read and dropped.
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
            // Code 3 carries two parcelables, a c2.b_2 and then a ResolutionResponse, and must be
            // read in that order.
            case 3:
                c2.b_2 connectionResult = ParcelCodec.readParcelable(data, c2.b_2.CREATOR);
                ResolutionResponse resolution = ParcelCodec.readParcelable(data, ResolutionResponse.CREATOR);
                break;
            case 4:
            case 6:
                Status status = ParcelCodec.readParcelable(data, Status.CREATOR);
                break;
            case 7:
                // Code 7 carries a Status followed by a GoogleSignInAccount.
                Status signInStatus = ParcelCodec.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                SignInResponse response = ParcelCodec.readParcelable(data, SignInResponse.CREATOR);
                this.onResult(response);
                break;
            case 9:
                GrantedScopes grantedScopes = ParcelCodec.readParcelable(data, GrantedScopes.CREATOR);
                break;
            default:
                // Any other code returns false and leaves the reply untouched.
                return false;
        }

        // Written only for handled codes, so the caller sees a normal return.
        reply.writeNoException();
        return true;
    }
}
