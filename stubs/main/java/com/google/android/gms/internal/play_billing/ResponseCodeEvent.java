// Stand-in for Play Billing's internal response-code event (com.google.android.gms.internal.play_billing.ResponseCodeEvent).
package com.google.android.gms.internal.play_billing;

public final class ResponseCodeEvent {

    final int responseCode;

    ResponseCodeEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public static ResponseCodeEventBuilder newBuilder() {
        return new ResponseCodeEventBuilder();
    }
}
