/*
 * Pairs an A1.c_2 configuration with a Bundle of extras; both fields are final and only the
 * constructor sets them.
 */
package ads.mediation;

import android.os.Bundle;

public class AdRequestParams {

    private final A1.c_2 adConfiguration;
    private final Bundle extras;

    public AdRequestParams(A1.c_2 adConfiguration, Bundle extras) {
        this.adConfiguration = adConfiguration;
        this.extras = extras;
    }

}
