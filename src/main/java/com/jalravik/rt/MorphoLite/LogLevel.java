/*
 * Maps log levels to the integer codes passed through MLJNI; with no explicit values, the
 * no-argument constructor numbers DEBUG through ERROR as 0 to 3 from the shared SwigNext counter,
 * and swigToEnum turns a code back into a constant.
 */
package com.jalravik.rt.MorphoLite;

public enum LogLevel {
  DEBUG, INFO, WARNING, ERROR;

  public final int swigValue() {
    return swigValue;
  }

  public static LogLevel swigToEnum(int swigValue) {
    LogLevel[] swigValues = LogLevel.class.getEnumConstants();
    // Fast path when codes equal ordinals, as here; otherwise a linear scan, and a code no
    // constant has, such as 4, throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LogLevel.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LogLevel() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LogLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue + 1;
  }

  @SuppressWarnings("unused")
  private LogLevel(LogLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue + 1;
  }

  private final int swigValue;

  /**
   * The nested holder lets enum constructors update a static counter, since they cannot touch the
   * enum's own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
