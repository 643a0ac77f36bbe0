// Stand-in for Google Play services' TelemetryLoggingOptions (com.google.android.gms.common.internal.TelemetryLoggingOptions), obfuscated name g2.w_2.
package g2;

import android.os.Bundle;

import api.Api;

public final class w_2 implements Api.ApiOptions {
    private final String api;

    public w_2(String api) {
        this.api = api;
    }

    // The extra service-request arguments: the api name, when one is set.
    public Bundle b() {
        Bundle bundle = new Bundle();
        if (this.api != null) {
            bundle.putString("api", this.api);
        }
        return bundle;
    }
}
