/*
 * Unregisters a listener from the measurement service when a() runs. The b() override answers the
 * same listener with null instead of calling the service.
 */
package app.remote;

import android.os.RemoteException;

import g2.q_2;

final class UnregisterListenerTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final ResultListener listener;

   UnregisterListenerTask(AppMeasurementImpl measurement, ResultListener listener) {
      super(measurement, true);
      this.measurement = measurement;
      this.listener = listener;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).unregisterListener(this.listener);
   }

   @Override
   protected final void b() {
      this.listener.onResult(null);
   }
}
