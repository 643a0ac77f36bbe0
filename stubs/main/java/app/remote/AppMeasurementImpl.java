// Stand-in for the measurement SDK's client (the implementation behind AppMeasurementSdk), named app.remote.AppMeasurementImpl by the code.
package app.remote;

import android.content.Context;
import android.util.Log;

final class AppMeasurementImpl {
    private final String logTag = "FA";
    private MeasurementService service;

    static MeasurementService getService(AppMeasurementImpl measurement) {
        return measurement.service;
    }

    static void setService(AppMeasurementImpl measurement, MeasurementService service) {
        measurement.service = service;
    }

    // Name and origin are passed on only when both are given.
    static boolean useOrigin(AppMeasurementImpl measurement, String name, String origin) {
        return name != null && origin != null;
    }

    static String getLogTag(AppMeasurementImpl measurement) {
        return measurement.logTag;
    }

    // A failure during start-up stops data collection; a later one loses that call's data. With no service
    // there is nowhere to report it but the log.
    static void onException(AppMeasurementImpl measurement, Exception e, boolean duringStartup, boolean report) {
        if (duringStartup) {
            Log.w(measurement.logTag, "Data collection startup failed. No data will be collected.", e);
            return;
        }
        Log.w(measurement.logTag, "Error with data collection. Data lost.", e);
    }

    // The service lives in the measurement dynamite module, which only Play services can load; there is
    // none here.
    MeasurementService createService(Context context, boolean required) {
        return null;
    }
}
