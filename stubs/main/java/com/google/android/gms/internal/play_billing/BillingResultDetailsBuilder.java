// Stand-in for the builder of Play Billing's internal BillingResultDetails (com.google.android.gms.internal.play_billing.BillingResultDetailsBuilder).
package com.google.android.gms.internal.play_billing;

public final class BillingResultDetailsBuilder {

    private int responseCode;
    private String debugMessage;
    private int feature;

    BillingResultDetailsBuilder() {
    }

    public BillingResultDetailsBuilder setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public BillingResultDetailsBuilder setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    public BillingResultDetailsBuilder setFeature(int feature) {
        this.feature = feature;
        return this;
    }

    BillingResultDetails build() {
        return new BillingResultDetails(responseCode, debugMessage, feature);
    }
}
