/*
 * Deprecated callback contract for native adapters, covering load failure, clicks, impressions,
 * closing and leaving the app, plus three ways to deliver a loaded ad: a NativeAdData result, a
 * mapped ai ad with a name, or a unified ai ad.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.ai;

@Deprecated
public interface MediationNativeListener {

    void onAdFailedToLoad(MediationNativeAdapter adapter, A1.b_2 error);

    void onAdClicked(MediationNativeAdapter adapter);

    void onAdLoaded(MediationNativeAdapter adapter, NativeAdData ad);

    void onAdImpression(MediationNativeAdapter adapter);

    void onAdClosed(MediationNativeAdapter adapter);

    void onAdMapped(MediationNativeAdapter adapter, ai nativeAd, String name);

    void onUnifiedAdLoaded(MediationNativeAdapter adapter, ai nativeAd);

    void onAdLeftApplication(MediationNativeAdapter adapter);
}
