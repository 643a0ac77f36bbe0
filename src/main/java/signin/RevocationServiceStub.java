/*
 * Receives incoming binder transactions and turns code 1 into clearAccount and code 2 into
 * revokeAccess.
 */
package signin;

import android.os.Parcel;

import binder.BaseStub;

public abstract class RevocationServiceStub extends BaseStub implements RevocationService {
    public RevocationServiceStub() {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    }

    /**
     * Neither call reads the request parcel or writes a reply. Any other code returns false, so
     * the transaction is reported as unhandled.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel unused, Parcel unused2, int unused3) {
        switch(code) {
            case 1: {
                this.clearAccount();
                break;
            }
            case 2: {
                this.revokeAccess();
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }
}
