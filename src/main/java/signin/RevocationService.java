/*
 * Binder interface with two account calls, clearAccount and revokeAccess, which
 * RevocationServiceStub dispatches.
 */
package signin;

import android.os.IInterface;

public interface RevocationService extends IInterface {
    void clearAccount();
    void revokeAccess();
}
