/*
 * Holds a product type string that is set through the nested Builder. build rejects a null type
 * with IllegalArgumentException. Otherwise it passes itself to the constructor, which reads the
 * type through the static accessor.
 */
package billing;

public final class ProductParams {
  private final String productType;
  /**
   * The type is copied into a final field here, so later setProductType calls on the same builder
   * don't change instances that were already built.
   */
  ProductParams(ProductParams.Builder builder, ProductParamsAccess access) {
    productType = ProductParams.Builder.getProductType(builder);
  }
  public static ProductParams.Builder newBuilder() {
    return new ProductParams.Builder(null);
  }
  public final String getProductType() {
    return productType;
  }

  public static class Builder {

    private String productType;

    static String getProductType(Builder builder) {
      return builder.productType;
    }

    Builder(ProductParamsBuilderAccess access) {
    }

    public ProductParams build() {
      if (productType != null) {
        return new ProductParams(this, null);
      }
      throw new IllegalArgumentException("Product type must be set");
    }

    public Builder setProductType(String str) {
      productType = str;
      return this;
    }
  }
}
