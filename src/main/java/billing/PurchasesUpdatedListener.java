package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Called when purchases change, with the result and the purchases involved.
 */
public interface  PurchasesUpdatedListener {
  void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List<Purchase> purchases);
}
