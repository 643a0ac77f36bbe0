// Stand-in for AdMob's com.google.android.gms.ads.FullScreenContentCallback (obfuscated A1.l_2).
package A1;

public abstract class l_2 {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(b_2 error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
