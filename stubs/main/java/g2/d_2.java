// Stand-in for Google Play services' BaseGmsClient (com.google.android.gms.common.internal.BaseGmsClient), obfuscated name g2.d_2.
package g2;

import android.os.DeadObjectException;
import android.os.IInterface;

public abstract class d_2 {
    // The client is never connected (there is no Play services process to bind to), so there is no service.
    public final IInterface getService() throws DeadObjectException {
        throw new DeadObjectException("Not connected: Google Play services is not available");
    }
}
