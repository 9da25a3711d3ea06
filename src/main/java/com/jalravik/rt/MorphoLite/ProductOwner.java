/*
 * Maps product-owner constants to sparse native int codes, so swigToEnum mostly falls through to
 * its scan.
 */
package com.jalravik.rt.MorphoLite;

public enum ProductOwner {
  MLT_PO_UNSPECIFIED(0x00),
  MLT_PO_INCITS_M1(0x1B),
  MLT_PO_SAGEM(0x1D),
  MLT_PO_ISO_SC37(0x0101);

  public final int swigValue() {
    return swigValue;
  }

  public static ProductOwner swigToEnum(int swigValue) {
    ProductOwner[] swigValues = ProductOwner.class.getEnumConstants();
    // 0x00 hits index 0 directly. 0x1B (27) is past the four indices and is found by the scan.
    // Code 1 lands on index 1, which holds 0x1B, fails the check and the scan, and throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ProductOwner swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ProductOwner.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ProductOwner() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ProductOwner(int swigValue) {
    this.swigValue = swigValue;
    // Every constant here has an explicit code, so this counter is only written, never read.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ProductOwner(ProductOwner swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
