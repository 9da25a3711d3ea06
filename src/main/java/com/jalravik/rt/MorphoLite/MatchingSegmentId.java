/*
 * Wraps a native id record made of a registration id, a set id and a BiometricLocation position,
 * with a getter and a setter for each field. The enum position crosses the native boundary as its
 * swigValue() int and is mapped back with BiometricLocation.swigToEnum.
 */
package com.jalravik.rt.MorphoLite;

public class MatchingSegmentId {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MatchingSegmentId(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MatchingSegmentId obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MatchingSegmentId(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private Object reference;
  protected void addReference(Object parent) {
    reference=parent;
  }

  public void setRegistrationId(long value) {
    MLJNI.MatchingSegmentId_RegistrationId_set(swigCPtr, this, value);
  }

  public long getRegistrationId() {
    return MLJNI.MatchingSegmentId_RegistrationId_get(swigCPtr, this);
  }

  public void setSetId(long value) {
    MLJNI.MatchingSegmentId_SetId_set(swigCPtr, this, value);
  }

  public long getSetId() {
    return MLJNI.MatchingSegmentId_SetId_get(swigCPtr, this);
  }

  public void setPosition(BiometricLocation value) {
    // A null value throws NullPointerException here, before any native call is made.
    MLJNI.MatchingSegmentId_position_set(swigCPtr, this, value.swigValue());
  }

  public BiometricLocation getPosition() {
    return BiometricLocation.swigToEnum(MLJNI.MatchingSegmentId_position_get(swigCPtr, this));
  }

  public MatchingSegmentId(long regId, long setId, BiometricLocation pos) {
    // A null pos fails the same way; the native record built from the three values is owned by
    // this wrapper.
    this(MLJNI.new_MatchingSegmentId__SWIG_0(regId, setId, pos.swigValue()), true);
  }

  public MatchingSegmentId(MatchingSegmentId segid) {
    // A null source is passed as address 0; the copy is owned by this wrapper.
    this(MLJNI.new_MatchingSegmentId__SWIG_1(getCPtr(segid), segid), true);
  }

}
