// Stand-in for AdMob's mediation adapter configuration base class (the missing ads.mediation.AdapterConfig).
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class AdapterConfig {

    public AdapterConfig(Context context, String serverParameter, Bundle serverParameters, Bundle networkExtras, boolean isTesting, Location location, int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating, String bidResponse) {
    }
}
