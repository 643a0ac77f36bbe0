/*
 * Asks the measurement service for a string by name, passing the elapsedTime inherited from
 * ServiceTask. The service is passed through q_2.i before the call.
 */
package app.remote;

import android.os.RemoteException;

import g2.q_2;

final class GetStringTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final String name;

   GetStringTask(AppMeasurementImpl measurement, String name) {
      super(measurement, true);
      this.measurement = measurement;
      this.name = name;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).getString(this.name, this.elapsedTime);
   }
}
