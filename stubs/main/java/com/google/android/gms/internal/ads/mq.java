// Stand-in for AdMob's internal rewarded-interstitial loader (com.google.android.gms.internal.ads.mq).
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.reward.AdCallback;

public class mq {

    public mq(Context context, String adUnitId) {
    }

    /** Starts a load that never calls back, like every ad load here. */
    public void d(A1.g_2 request, AdCallback callback) {
    }
}
