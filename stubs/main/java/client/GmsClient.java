// Stand-in for Google Play services' GmsClient (com.google.android.gms.common.internal.GmsClient); callers that used the obfuscated name g2.h_2 now use this one.
package client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.Api;
import app.games.api.ConnectionListener;
import app.games.api.i_2;

// A client of one Play services service. It never connects (there is no Play services process to bind to),
// so the connection arguments are not kept.
public abstract class GmsClient extends g2.d_2 implements Api.Client {
    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
            ConnectionListener connectionCallbacks, i_2 connectionFailedListener) {
    }

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    protected abstract IInterface createServiceInterface(IBinder binder);

    public abstract int getMinApkVersion();

    protected Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    protected boolean getUseDynamicLookup() {
        return false;
    }

    public c2.d_2[] getApiFeatures() {
        return new c2.d_2[0];
    }
}
