// Stand-in for the builder of Play Billing's internal ResponseCodeEvent (com.google.android.gms.internal.play_billing.ResponseCodeEventBuilder).
package com.google.android.gms.internal.play_billing;

public final class ResponseCodeEventBuilder {

    private int responseCode;

    ResponseCodeEventBuilder() {
    }

    public ResponseCodeEventBuilder setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public ResponseCodeEvent build() {
        return new ResponseCodeEvent(responseCode);
    }
}
