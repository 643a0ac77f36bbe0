/*
 * Asks the measurement service to reset the given name, passing the elapsedTime inherited from
 * ServiceTask.
 */
package app.remote;

import android.os.RemoteException;

import g2.q_2;

final class ResetTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final String name;

   ResetTask(AppMeasurementImpl measurement, String name) {
      super(measurement, true);
      this.measurement = measurement;
      this.name = name;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).reset(this.name, this.elapsedTime);
   }
}
