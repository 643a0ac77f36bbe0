// Stand-in for androidx.browser's Custom Tabs AIDL interface android.support.customtabs.ICustomTabsService (obfuscated a.b_2).
package a;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface b_2 extends IInterface {

    /** mayLaunchUrl(callback, url, extras) without a session id. */
    boolean A1(a_2 callback, Uri url) throws RemoteException;

    /** mayLaunchUrl with extras that carry the session id. */
    boolean C4(a_2 callback, Uri url, Bundle extras) throws RemoteException;

    /** extraCommand(callback, command, args). */
    int F3(a_2 callback, String command, Bundle args) throws RemoteException;
}
