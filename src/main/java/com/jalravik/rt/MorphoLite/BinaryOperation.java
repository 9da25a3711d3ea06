/*
 * Maps the single binary filter operation to the integer the native layer expects; swigValue
 * converts to native and swigToEnum converts back.
 */
package com.jalravik.rt.MorphoLite;

public enum BinaryOperation
{
  MASK_AT_LEAST_ONE(1);
  
  private final int swigValue;
  
  public final int swigValue()
  {
    return swigValue;
  }
  
  /**
   * Tries the value as an array index first, then scans; for MASK_AT_LEAST_ONE the value 1 is not
   * below the length 1, so the scan finds it.
   */
  public static BinaryOperation swigToEnum(int swigValue)
  {
    BinaryOperation[] swigValues = BinaryOperation.class.getEnumConstants();
    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
      return swigValues[swigValue];
    }
    for (BinaryOperation swigEnum : swigValues)
    {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + BinaryOperation.class + " with value " + swigValue);
  }
  
  private BinaryOperation()
  {
    swigValue = (SwigNext.next++);
  }
  
  private BinaryOperation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = (swigValue + 1);
  }
  
  private BinaryOperation(BinaryOperation swigEnum) {
    swigValue = swigEnum.swigValue;
    SwigNext.next = (swigValue + 1);
  }
  
  private static class SwigNext { private static int next = 0; }
  
}
