/*
 * Assigns each product type a fixed integer code and converts in both directions between constants
 * and codes.
 */
package com.jalravik.rt.MorphoLite;

public enum ProductType {
  MLT_PT_UNSPECIFIED(0x0),
  MLT_PT_FEATURE_EXTRACTOR_GABOR_FAST(0x100),
  MLT_PT_FEATURE_MATCHER_GABOR_FAST_AUTH(0x101),
  MLT_PT_FEATURE_MATCHER_GABOR_FAST_MOC(0x102);

  public final int swigValue() {
    return swigValue;
  }

  public static ProductType swigToEnum(int swigValue) {
    ProductType[] swigValues = ProductType.class.getEnumConstants();
    // This shortcut works only when a constant's position equals its code: code 0 hits index 0,
    // MLT_PT_UNSPECIFIED. Code 0x101 (257) is past the four entries, so it falls to the linear
    // scan below. A code that matches no constant throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ProductType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ProductType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ProductType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ProductType(int swigValue) {
    this.swigValue = swigValue;
    // This keeps SwigNext.next one past the last explicit code. A later constant built with no
    // argument would then get 0x103 after 0x102.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ProductType(ProductType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
