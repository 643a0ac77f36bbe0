/*
 * Callback that receives the BillingResult of a purchase acknowledge request.
 */
package billing;

public interface AcknowledgePurchaseResponseListener {
  void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result);
}
