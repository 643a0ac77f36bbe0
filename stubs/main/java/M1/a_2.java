// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAd (obfuscated M1.a_2).
package M1;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {

    /**
     * Starts a load that never completes: the callback is called neither with an ad nor with a
     * failure (a failure would make the caller retry at once, for ever).
     */
    public static void b(Context context, String adUnitId, A1.g_2 request, b_2 callback) {
    }

    /** Sets the full-screen content callback. */
    public abstract void c(A1.l_2 callback);

    /** Shows the ad. */
    public abstract void e(Activity activity);
}
