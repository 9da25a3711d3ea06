/*
 * Names the biometric kinds and the integers passed to and from native calls, using the same
 * counter scheme as the location values.
 */
package com.jalravik.rt.MorphoLite;

public enum BiometricModality
{
  /**
   * Built by the no-argument constructor, so it takes counter value 0 and leaves the counter at 1.
   */
  UNKNOWN, 
  IRIS(4096), 
  FACE(8192), 
  TATTOO(12288), 
  VEIN(16384), 
  FRICTIONRIDGE(20480);
  
  private final int swigValue;
  
  public final int swigValue()
  {
    return swigValue;
  }
  
  public static BiometricModality swigToEnum(int swigValue)
  {
    BiometricModality[] swigValues = BiometricModality.class.getEnumConstants();
    // Only UNKNOWN, value 0 at index 0, passes this fast check; the other values are found by the
    // scan below.
    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
      return swigValues[swigValue];
    }
    for (BiometricModality swigEnum : swigValues)
    {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + BiometricModality.class + " with value " + swigValue);
  }
  
  private BiometricModality()
  {
    swigValue = (SwigNext.next++);
  }
  
  private BiometricModality(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = (swigValue + 1);
  }
  
  private BiometricModality(BiometricModality swigEnum) {
    swigValue = swigEnum.swigValue;
    SwigNext.next = (swigValue + 1);
  }
  
  private static class SwigNext { private static int next = 0; }
  
}
