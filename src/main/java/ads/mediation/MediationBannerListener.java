/*
 * Deprecated callback contract through which a banner adapter reports a load or a failed load,
 * opens, clicks, closes and named custom events; each call passes the adapter itself.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

@Deprecated
public interface MediationBannerListener {

    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, A1.b_2 error);

    void onAdOpened(MediationBannerAdapter adapter);

    void onAdCustomEvent(MediationBannerAdapter adapter, String name, String data);

    void onAdClicked(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);
}
