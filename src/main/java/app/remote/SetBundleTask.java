/*
 * Sends a Bundle of parameters to the measurement service together with the timestamp inherited
 * from ServiceTask, with the service passed through q_2.i first.
 */
package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

import g2.q_2;

final class SetBundleTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final Bundle params;

   SetBundleTask(AppMeasurementImpl measurement, Bundle params) {
      super(measurement, true);
      this.measurement = measurement;
      this.params = params;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).setBundle(this.params, this.timestamp);
   }
}
