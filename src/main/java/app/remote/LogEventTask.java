/*
 * Sends one event name, its origin and its Bundle of parameters to the measurement service when
 * a() runs. Unlike GetStringTask and ResetTask, it passes no time value from ServiceTask.
 */
package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

import g2.q_2;

final class LogEventTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final String name;
   final String origin;
   final Bundle params;

   LogEventTask(AppMeasurementImpl measurement, String name, String origin, Bundle params) {
      super(measurement, true);
      this.measurement = measurement;
      this.name = name;
      this.origin = origin;
      this.params = params;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).logEvent(this.name, this.origin, this.params);
   }
}
