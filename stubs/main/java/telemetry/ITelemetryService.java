// Stand-in for Google Play services' IClientTelemetryService binder proxy (com.google.android.gms.common.internal.service), named telemetry.ITelemetryService by the code.
package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelCodec;

import g2.t_2;

final class ITelemetryService extends BaseProxy {
    ITelemetryService(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public void log(t_2 data) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelCodec.writeParcelable(parcel, data);
        transact(1, parcel);
    }
}
