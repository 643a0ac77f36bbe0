/*
 * Deprecated callback contract for interstitial adapters; each method receives the reporting
 * adapter, and errors arrive either as a deprecated integer load code or as an A1.b_2 error for a
 * failed show.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

@Deprecated
public abstract interface MediationInterstitialListener {
  @Deprecated
  public abstract void onAdLoadError(MediationInterstitialAdapter adapter, int errorCode);

  public abstract void onAdFailedToShow(MediationInterstitialAdapter adapter, A1.b_2 error);
  
  public abstract void onAdLoaded(MediationInterstitialAdapter adapter);
  
  public abstract void onAdOpened(MediationInterstitialAdapter adapter);
  
  public abstract void onAdClosed(MediationInterstitialAdapter adapter);
}
