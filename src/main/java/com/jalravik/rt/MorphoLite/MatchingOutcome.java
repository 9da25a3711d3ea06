/*
 * Outcome codes carried by an access-control match result, mapped to native integers in
 * declaration order: MLT_HIT is 0, MLT_NOHIT_ANTILATENCY 1 and MLT_NOHIT_BIO 2.
 */
package com.jalravik.rt.MorphoLite;

public enum MatchingOutcome {
  MLT_HIT,
  MLT_NOHIT_ANTILATENCY,
  MLT_NOHIT_BIO;

  public final int swigValue() {
    return swigValue;
  }

  public static MatchingOutcome swigToEnum(int swigValue) {
    MatchingOutcome[] swigValues = MatchingOutcome.class.getEnumConstants();
    // swigToEnum(2) passes the bounds check and swigValues[2] holds code 2, so MLT_NOHIT_BIO
    // returns without scanning; -1 fails the check, matches nothing in the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MatchingOutcome swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MatchingOutcome.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MatchingOutcome() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MatchingOutcome(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code resets the counter, so a following constant without one continues from it,
    // e.g. a constant given 5 makes the next one 6.
    SwigNext.next = swigValue + 1;
  }

  @SuppressWarnings("unused")
  private MatchingOutcome(MatchingOutcome swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue + 1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
