/*
 * Maps fingerprint template formats to the integer codes used on the native side. A constant
 * without an explicit code takes the previous code plus one, so ANSI_378 through ILO_FMR are 0 to
 * 7, CFV to PKCOMPV2 are 0x1000 to 0x1002, and BIOSCRYPT is 0x2000.
 */
package com.jalravik.rt.MorphoLite;

public enum FingerTemplateFormat {
  ANSI_378(0),
  MINEX_A,
  AAMVA,
  ISO_19794_2,
  ISO_19794_2_NS,
  ISO_19794_2_CS,
  DIN_V66400_CS,
  ILO_FMR,
  CFV(0x1000),
  PKMAT,
  PKCOMPV2,
  BIOSCRYPT(0x2000);

  public final int swigValue() {
    return swigValue;
  }

  public static FingerTemplateFormat swigToEnum(int swigValue) {
    FingerTemplateFormat[] swigValues = FingerTemplateFormat.class.getEnumConstants();
    // The fast path only hits when a code equals its position, as for 0 to 7. Code 0x1001 fails
    // the bounds check and is found by the scan as PKMAT, and an unmatched code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (FingerTemplateFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + FingerTemplateFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private FingerTemplateFormat() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private FingerTemplateFormat(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private FingerTemplateFormat(FingerTemplateFormat swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
