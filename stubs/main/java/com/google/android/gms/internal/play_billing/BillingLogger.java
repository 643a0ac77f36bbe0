// Stand-in for Play Billing's internal logger (com.google.android.gms.internal.play_billing.BillingLogger).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class BillingLogger {

    private BillingLogger() {
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
