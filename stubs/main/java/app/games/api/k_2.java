// Stand-in for Google Play services' RemoteCall (com.google.android.gms.common.api.internal.RemoteCall), obfuscated name app.games.api.k_2: a call on a connected client that completes a task.
package app.games.api;

import android.os.RemoteException;

public interface k_2 {
    // accept(client, taskCompletionSource)
    void a(Object client, Object completionSource) throws RemoteException;
}
