// Stand-in for the builder of Play Billing's internal BillingEvent (com.google.android.gms.internal.play_billing.BillingEventBuilder).
package com.google.android.gms.internal.play_billing;

public final class BillingEventBuilder {

    private BillingResultDetails details;
    private int eventType;

    BillingEventBuilder() {
    }

    public BillingEventBuilder setDetails(BillingResultDetailsBuilder details) {
        this.details = details.build();
        return this;
    }

    public BillingEventBuilder setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public BillingEvent build() {
        return new BillingEvent(details, eventType);
    }
}
