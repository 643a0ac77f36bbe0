/*
 * Callbacks for the billing connection: setup finishing with its BillingResult, and the service
 * disconnecting.
 */
package billing;

public interface BillingClientStateListener {
  void onBillingServiceDisconnected();
  void onBillingSetupFinished(com.android.billingclient.api.BillingResult result);
}
