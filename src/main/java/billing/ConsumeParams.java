/*
 * Holds one purchase token for a consume request. Callers get an empty Builder from newBuilder,
 * set the token, and call build, which rejects a null token and copies it into a new instance
 * through the package-level static setter.
 */
package billing;

public final class ConsumeParams {
  private String purchaseToken;
  public static Builder newBuilder() {
    return new Builder(null);
  }
  static void setPurchaseToken(ConsumeParams params, String purchaseToken) {
    params.purchaseToken = purchaseToken;
  }
  public String getPurchaseToken() {
    return this.purchaseToken;
  }
  /**
   * The argument is never read; the builder passes null.
   */
  ConsumeParams(ConsumeParamsAccess access) {
  }
  public static final class Builder {
    private String purchaseToken;
    public ConsumeParams build() {
      // The field is read once into a local, so the value that is null-checked is the same value
      // that gets stored.
      String purchaseToken = this.purchaseToken;
      if (purchaseToken == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      } else {
        ConsumeParams params = new ConsumeParams(null);
        ConsumeParams.setPurchaseToken(params, purchaseToken);
        return params;
      }
    }
    public Builder setPurchaseToken(String purchaseToken) {
      this.purchaseToken = purchaseToken;
      return this;
    }
    /**
     * The argument is never read; newBuilder passes null.
     */
    Builder(ConsumeParamsBuilderAccess access) {
    }
  }
}
