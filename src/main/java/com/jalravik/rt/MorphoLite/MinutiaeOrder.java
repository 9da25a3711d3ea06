/*
 * Maps each ordering constant to the int code used natively; swigValue() gives the code and
 * swigToEnum() maps a code back.
 */
package com.jalravik.rt.MorphoLite;

public enum MinutiaeOrder {
  MLT_MO_NoOrdering(0),
  MLT_MO_Ascending(1),
  MLT_MO_Descending(2),
  MLT_MO_CartesianXY(4),
  MLT_MO_CartesianYX(8),
  MLT_MO_Angle(12),
  MLT_MO_Polar(16);

  public final int swigValue() {
    return swigValue;
  }

  public static MinutiaeOrder swigToEnum(int swigValue) {
    MinutiaeOrder[] swigValues = MinutiaeOrder.class.getEnumConstants();
    // Fast path that uses the code as an index: 2 finds Descending at index 2. Code 4 lands on
    // CartesianYX (8) at index 4, fails the check, and the scan then finds CartesianXY. Code 3
    // matches nothing and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MinutiaeOrder swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MinutiaeOrder.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MinutiaeOrder() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MinutiaeOrder(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MinutiaeOrder(MinutiaeOrder swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
