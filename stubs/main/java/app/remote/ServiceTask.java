// Stand-in for the measurement SDK client's task base (a Runnable inside the implementation behind AppMeasurementSdk), named app.remote.ServiceTask by the code.
package app.remote;

import android.os.RemoteException;
import android.os.SystemClock;

abstract class ServiceTask implements Runnable {
    final long timestamp;
    final long elapsedTime;
    private final AppMeasurementImpl measurement;
    private final boolean report;

    ServiceTask(AppMeasurementImpl measurement, boolean report) {
        this.measurement = measurement;
        this.timestamp = System.currentTimeMillis();
        this.elapsedTime = SystemClock.elapsedRealtime();
        this.report = report;
    }

    // Runs the call; a failure is reported to the client and the task's listener, if any, is answered.
    @Override
    public void run() {
        try {
            a();
        } catch (Exception e) {
            AppMeasurementImpl.onException(this.measurement, e, false, this.report);
            b();
        }
    }

    abstract void a() throws RemoteException;

    protected void b() {
    }
}
