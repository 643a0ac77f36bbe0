/*
 * Callback that receives the BillingResult of a product details query along with the list of
 * ProductDetails it returned.
 */
package billing;

import java.util.List;

public interface  ProductDetailsResponseListener {
  void onProductDetailsResponse(com.android.billingclient.api.BillingResult result,
      List<com.android.billingclient.api.ProductDetails> productDetailsList);
}
