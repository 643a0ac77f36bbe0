// Stand-in for the measurement SDK's dynamite service (IAppMeasurementDynamiteService), named app.remote.MeasurementService here: the calls the app.remote tasks make.
package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

interface MeasurementService {
    void getString(String name, long elapsedTime) throws RemoteException;

    void initialize(o2.b_2 context, InitParams params, long timestamp) throws RemoteException;

    void listen(ResultListener listener) throws RemoteException;

    void logEvent(String name, String origin, Bundle params) throws RemoteException;

    void registerListener(String name, String origin, ResultListener listener) throws RemoteException;

    void removeListener(ResultListener listener) throws RemoteException;

    void reset(String name, long elapsedTime) throws RemoteException;

    void setBundle(Bundle params, long timestamp) throws RemoteException;

    void setCurrentScreen(o2.b_2 activity, String screenName, String screenClass, long timestamp) throws RemoteException;

    void unregisterListener(ResultListener listener) throws RemoteException;
}
