/*
 * Hands a listener to the measurement service through listen when a() runs. The b() override
 * answers the same listener with null, the same fallback the other listener tasks use.
 */
package app.remote;

import android.os.RemoteException;

import g2.q_2;

final class ListenerTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final ResultListener listener;

   ListenerTask(AppMeasurementImpl measurement, ResultListener listener) {
      super(measurement, true);
      this.measurement = measurement;
      this.listener = listener;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).listen(this.listener);
   }

   @Override
   protected final void b() {
      this.listener.onResult(null);
   }
}
