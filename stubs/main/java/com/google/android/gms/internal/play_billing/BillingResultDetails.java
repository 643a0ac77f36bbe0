// Stand-in for Play Billing's internal result details (com.google.android.gms.internal.play_billing.BillingResultDetails).
package com.google.android.gms.internal.play_billing;

public final class BillingResultDetails {

    final int responseCode;
    final String debugMessage;
    final int feature;

    BillingResultDetails(int responseCode, String debugMessage, int feature) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.feature = feature;
    }

    public static BillingResultDetailsBuilder newBuilder() {
        return new BillingResultDetailsBuilder();
    }
}
