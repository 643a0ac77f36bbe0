/*
 * Registers a listener for a given name and origin on the measurement service when a() runs. The
 * b() override answers the listener with null, as ListenerTask, RemoveListenerTask and
 * UnregisterListenerTask also do.
 */
package app.remote;

import android.os.RemoteException;

import g2.q_2;

final class RegisterListenerTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final String name;
   final String origin;
   final ResultListener listener;

   RegisterListenerTask(AppMeasurementImpl measurement, String name, String origin, ResultListener listener) {
      super(measurement, true);
      this.measurement = measurement;
      this.name = name;
      this.origin = origin;
      this.listener = listener;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).registerListener(this.name, this.origin, this.listener);
   }

   @Override
   protected final void b() {
      this.listener.onResult(null);
   }
}
