/*
 * Holds one purchase token for an acknowledge request. Callers get an empty Builder from
 * newBuilder, set the token, and call build, which checks it and copies it into a new instance
 * through the package-level static setter.
 */
package billing;

public final class AcknowledgeParams {
  private String purchaseToken;
  public static Builder newBuilder() {
    return new Builder(null);
  }
  static void setPurchaseToken(AcknowledgeParams params, String purchaseToken) {
    params.purchaseToken = purchaseToken;
  }
  public String getPurchaseToken() {
    return this.purchaseToken;
  }
  /**
   * The argument is never read; every caller here passes null.
   */
  AcknowledgeParams(AcknowledgeParamsAccess access) {}
  public static final class Builder {
    public AcknowledgeParams build() {
      // Only null is rejected, with IllegalArgumentException. Any non-null value passes.
      if (purchaseToken == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      }
      AcknowledgeParams params = new AcknowledgeParams(null);
      AcknowledgeParams.setPurchaseToken(params, purchaseToken);
      return params;
    }
    public Builder setPurchaseToken(String token) {
      purchaseToken = token;
      return this;
    }
    Builder(AcknowledgeParamsBuilderAccess access) {}
    private String purchaseToken;
  }
}
