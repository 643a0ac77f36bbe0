/*
 * Extends AdapterConfig with a final vh value taken as the constructor's last argument; the ten
 * arguments before it go unchanged to the superclass.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.vh;

public class VideoAdapterConfig extends AdapterConfig {

    private final vh nativeOptions;

    /**
     * Unlike BundleAdapterConfig, the extra value comes after bidResponse, so callers must keep
     * the two in this order.
     */
    public VideoAdapterConfig(Context context, String serverParameter, Bundle serverParameters, Bundle networkExtras, boolean isTesting, Location location, int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating, String bidResponse, vh nativeOptions) {
        super(context, serverParameter, serverParameters, networkExtras, isTesting, location, tagForChildDirectedTreatment, tagForUnderAgeOfConsent, maxAdContentRating, bidResponse);
        this.nativeOptions = nativeOptions;
    }

}
