/*
 * Maps comparison-operation constants to native int codes, numbering some of them implicitly from
 * a running counter.
 */
package com.jalravik.rt.MorphoLite;

public enum NumericOperation {
  ALWAYS_SUCCESS(0),
  /**
   * These take SwigNext.next: ALWAYS_SUCCESS(0) left it at 1, so CHECK_INTERVAL=1, EQUAL=2,
   * INFERIOR=3 and SUPERIOR=4.
   */
  CHECK_INTERVAL,
  EQUAL,
  INFERIOR,
  SUPERIOR,
  NO_OPERATION(77);

  public final int swigValue() {
    return swigValue;
  }

  public static NumericOperation swigToEnum(int swigValue) {
    NumericOperation[] swigValues = NumericOperation.class.getEnumConstants();
    // Code 77 is past the six indices, so NO_OPERATION is reached only by the scan; 5 fails both
    // and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NumericOperation swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NumericOperation.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private NumericOperation() {
    // Takes the next code and advances the counter, giving consecutive values after an explicit
    // one.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private NumericOperation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private NumericOperation(NumericOperation swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
