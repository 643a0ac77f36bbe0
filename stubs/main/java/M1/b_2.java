// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (obfuscated M1.b_2).
package M1;

public abstract class b_2 {

    public void onAdLoaded(a_2 ad) {
    }

    public void onAdFailedToLoad(A1.m_2 error) {
    }
}
