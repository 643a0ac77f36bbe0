/*
 * Reports the current screen to the measurement service. The activity is passed through o2.b_2.p3
 * and sent with the screen name, the screen class and the timestamp inherited from ServiceTask.
 */
package app.remote;

import android.app.Activity;
import android.os.RemoteException;

import g2.q_2;

final class SetScreenTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final Activity activity;
   final String screenName;
   final String screenClass;

   SetScreenTask(AppMeasurementImpl measurement, Activity activity, String screenName, String screenClass) {
      super(measurement, true);
      this.measurement = measurement;
      this.activity = activity;
      this.screenName = screenName;
      this.screenClass = screenClass;
   }

   @Override
   final void a() throws RemoteException {
      q_2.i(AppMeasurementImpl.getService(this.measurement)).setCurrentScreen(o2.b_2.p3(this.activity), this.screenName, this.screenClass, this.timestamp);
   }
}
