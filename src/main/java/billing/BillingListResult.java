/*
 * Pairs a BillingResult with a list of items so a query can return both as one value. Neither
 * argument is checked for null.
 */
package billing;

import java.util.List;

public final class BillingListResult {
  private final com.android.billingclient.api.BillingResult result;
  /**
   * A raw List, so this class doesn't fix the element type.
   */
  private final List items;

  public BillingListResult(com.android.billingclient.api.BillingResult result, List items) {
    this.items = items;
    this.result = result;
  }

  public final com.android.billingclient.api.BillingResult getResult() {
    return this.result;
  }

  public final List getItems() {
    return this.items;
  }
}
