/*
 * Lists the body locations a biometric sample can come from, each tied to the integer used by
 * native calls. Groups start at multiples of 4096, and members without an explicit value count up
 * from the one before.
 */
package com.jalravik.rt.MorphoLite;

public enum BiometricLocation
{
  IRIS_UNKNOWN(4096), 
  /**
   * Takes the counter left by IRIS_UNKNOWN, so IRIS_RIGHT is 4097, IRIS_LEFT 4098 and IRIS_BOTH
   * 4099.
   */
  IRIS_RIGHT, 
  IRIS_LEFT, 
  IRIS_BOTH, 
  FACE_UNKNOWN(8192), 
  FACE_FRONTAL, 
  TATTOO_UNKNOWN(12288), 
  VEIN_UNKNOWN(16384), 
  FINGER_UNKNOWN(20480), 
  FINGER_RIGHT_THUMB, 
  FINGER_RIGHT_INDEX, 
  FINGER_RIGHT_MIDDLE, 
  FINGER_RIGHT_RING, 
  FINGER_RIGHT_LITTLE, 
  FINGER_LEFT_THUMB, 
  FINGER_LEFT_INDEX, 
  FINGER_LEFT_MIDDLE, 
  FINGER_LEFT_RING, 
  FINGER_LEFT_LITTLE, 
  FINGER_UNKNWON_FOUR(24576), 
  FINGER_RIGHT_FOUR, 
  FINGER_LEFT_FOUR, 
  FINGER_BOTH_THUMBS, 
  FINGER_BOTH_INDEX, 
  PALM_UNKNOWN(28672), 
  PALM_RIGHT_UPPER, 
  PALM_RIGHT_LOWER, 
  PALM_RIGHT_WRITER, 
  PALM_LEFT_UPPER, 
  PALM_LEFT_LOWER, 
  PALM_LEFT_WRITER, 
  HAND_UNKNOWN(32768), 
  HAND_RIGHT, 
  HAND_LEFT, 
  FRICTIONRIDGE_UNKNOWN(36864);
  
  private final int swigValue;
  
  public final int swigValue()
  {
    return swigValue;
  }
  
  /**
   * Every value here is at least 4096, above the index range of the 35 constants, so lookup always
   * falls through to the linear scan or the exception.
   */
  public static BiometricLocation swigToEnum(int swigValue)
  {
    BiometricLocation[] swigValues = BiometricLocation.class.getEnumConstants();
    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
      return swigValues[swigValue];
    }
    for (BiometricLocation swigEnum : swigValues)
    {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + BiometricLocation.class + " with value " + swigValue);
  }
  
  private BiometricLocation()
  {
    swigValue = (SwigNext.next++);
  }
  
  private BiometricLocation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = (swigValue + 1);
  }
  
  private BiometricLocation(BiometricLocation swigEnum) {
    swigValue = swigEnum.swigValue;
    SwigNext.next = (swigValue + 1);
  }
  
  /**
   * Keeps the counter outside the enum, since enum constructors may not read the enum's own static
   * fields.
   */
  private static class SwigNext { private static int next = 0; }
  
}
