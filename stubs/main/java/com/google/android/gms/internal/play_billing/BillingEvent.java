// Stand-in for Play Billing's internal logged billing event (com.google.android.gms.internal.play_billing.BillingEvent).
package com.google.android.gms.internal.play_billing;

public final class BillingEvent {

    final BillingResultDetails details;
    final int eventType;

    BillingEvent(BillingResultDetails details, int eventType) {
        this.details = details;
        this.eventType = eventType;
    }

    public static BillingEventBuilder newBuilder() {
        return new BillingEventBuilder();
    }
}
