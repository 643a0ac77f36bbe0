/*
 * Turns billing outcomes into protobuf log events. buildEvent copies a BillingResult's response
 * code and debug message, plus a caller-given feature number, into a details message. It then
 * attaches that message to an event with the given event type and builds the event.
 * buildResponseCodeEvent wraps only a response code.
 */
package billing;

import com.google.android.gms.internal.play_billing.BillingEventBuilder;
import com.google.android.gms.internal.play_billing.BillingEvent;
import com.google.android.gms.internal.play_billing.ResponseCodeEventBuilder;
import com.google.android.gms.internal.play_billing.ResponseCodeEvent;
import com.google.android.gms.internal.play_billing.BillingResultDetailsBuilder;
import com.google.android.gms.internal.play_billing.BillingResultDetails;

public final class ProtoEventFactory {
  /**
   * The result must not be null, because its response code and debug message are read right away.
   */
  public static BillingEvent buildEvent(int feature, int eventType, com.android.billingclient.api.BillingResult result) {
    BillingEventBuilder eventBuilder = BillingEvent.newBuilder();
    BillingResultDetailsBuilder detailsBuilder = BillingResultDetails.newBuilder();
    detailsBuilder.setResponseCode(result.getResponseCode());
    detailsBuilder.setDebugMessage(result.getDebugMessage());
    detailsBuilder.setFeature(feature);
    eventBuilder.setDetails(detailsBuilder);
    eventBuilder.setEventType(eventType);
    // The cast narrows what build returns to BillingEvent.
    return (BillingEvent) eventBuilder.build();
  }
  public static ResponseCodeEvent buildResponseCodeEvent(int responseCode) {
    ResponseCodeEventBuilder builder = ResponseCodeEvent.newBuilder();
    builder.setResponseCode(responseCode);
    return (ResponseCodeEvent) builder.build();
  }
}
