// Stand-in for AdMob's com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** initialize(Context): there is no ad service to start. */
    public static void a(Context context) {
    }
}
