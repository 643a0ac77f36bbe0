package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives a purchase query's result and the purchases it returned.
 */
public interface  PurchasesResponseListener {
  void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult result, List<Purchase> purchases);
}
