/*
 * Extends AdapterConfig with one final A1.h_2 value; every other constructor argument goes to the
 * superclass constructor in its original order.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class BundleAdapterConfig extends AdapterConfig {

    private final A1.h_2 adConfig;

    /**
     * adConfig sits between maxAdContentRating and bidResponse in the argument list, but it is
     * kept here and not passed on to AdapterConfig.
     */
    public BundleAdapterConfig(Context context, String serverParameter, Bundle serverParameters, Bundle networkExtras, boolean isTesting, Location location, int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating, A1.h_2 adConfig, String bidResponse) {
        super(context, serverParameter, serverParameters, networkExtras, isTesting, location, tagForChildDirectedTreatment, tagForUnderAgeOfConsent, maxAdContentRating, bidResponse);
        this.adConfig = adConfig;
    }

}
