/*
 * Deprecated settings contract that adds extras, a families flag, a test flag, native options and
 * deprecated video options to MediationSettings.
 */
package ads.mediation;

import java.util.Map;

@Deprecated
public interface MediationAdRequestSettings extends MediationSettings {

    Map getExtras();

    boolean isDesignedForFamilies();

    boolean isTestRequest();

    Q1.d_2 getNativeAdOptions();

    @Deprecated
    D1.e_2 getVideoOptions();

}
