/*
 * Sets up the measurement service for AppMeasurementImpl and sends it an initialise call. It
 * creates the service from the context, and if none is returned it logs a warning and stops.
 * Otherwise it compares the local and remote versions of the measurement dynamite module before
 * building InitParams. Any exception goes to AppMeasurementImpl.onException instead of escaping
 * a().
 */
package app.remote;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.dynamite.DynamiteModule;

import g2.q_2;

final class InitTask extends ServiceTask {
   final AppMeasurementImpl measurement;
   final String name;
   final String origin;
   final Context context;
   final Bundle params;

   InitTask(AppMeasurementImpl measurement, String name, String origin, Context context, Bundle params) {
      super(measurement, true);
      this.measurement = measurement;
      this.name = name;
      this.origin = origin;
      this.context = context;
      this.params = params;
   }

   @Override
   public final void a() {
      try {
         String eventOrigin = null;
         String eventName = null;
         String logTag = null;
         // Origin, name and log tag go into InitParams only when useOrigin accepts this pair;
         // otherwise all three stay null.
         if (AppMeasurementImpl.useOrigin(this.measurement, this.name, this.origin)) {
            eventOrigin = this.origin;
            eventName = this.name;
            logTag = AppMeasurementImpl.getLogTag(this.measurement);
         }

         q_2.i(this.context);
         AppMeasurementImpl.setService(this.measurement, this.measurement.createService(this.context, true));
         if (AppMeasurementImpl.getService(this.measurement) == null) {
            Log.w(AppMeasurementImpl.getLogTag(this.measurement), "Failed to connect to measurement client.");
         } else {
            int localVersion = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite");
            int remoteVersion = DynamiteModule.c(this.context, "com.google.android.gms.measurement.dynamite");
            // For example, local 5 and remote 3 give maxVersion 5 and localIsNewer true, while
            // equal versions give localIsNewer false.
            int maxVersion = Math.max(localVersion, remoteVersion);
            boolean localIsNewer;
            if (remoteVersion < localVersion) {
               localIsNewer = true;
            } else {
               localIsNewer = false;
            }

            InitParams initParams = new InitParams(61000L, maxVersion, localIsNewer, logTag, eventName, eventOrigin, this.params, L2.a_2.a(this.context));
            q_2.i(AppMeasurementImpl.getService(this.measurement)).initialize(o2.b_2.p3(this.context), initParams, this.timestamp);
         }
      } catch (Exception e) {
         AppMeasurementImpl.onException(this.measurement, e, true, false);
      }
   }
}
