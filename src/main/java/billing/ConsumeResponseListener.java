/*
 * Callback for a consume request, given its BillingResult and the purchase token it concerns.
 */
package billing;

public interface ConsumeResponseListener {
  void onConsumeResponse(com.android.billingclient.api.BillingResult result, String purchaseToken);
}
