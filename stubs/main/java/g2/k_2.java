// Stand-in for Google Play services' IAccountAccessor (com.google.android.gms.common.internal.IAccountAccessor), obfuscated name g2.k_2: its binder proxy.
package g2;

import android.os.IBinder;

import binder.BaseProxy;

public final class k_2 extends BaseProxy {
    k_2(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.IAccountAccessor");
    }
}
