// Stand-in for AdMob's internal exception reporter (com.google.android.gms.internal.ads.xo).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class xo {

    private xo() {
    }

    public static xo c(Context context) {
        return new xo();
    }

    /** Reports an exception caught at the named place; here it goes to the log. */
    public void b(Throwable throwable, String where) {
        Log.w("Ads", where, throwable);
    }
}
