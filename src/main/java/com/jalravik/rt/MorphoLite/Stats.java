/*
 * Wraps a native record holding two timing values, extract time and match time. Each value is read
 * and written through native getter and setter calls rather than Java fields. The public
 * constructor allocates an owned native record, which delete or finalize frees once.
 */
package com.jalravik.rt.MorphoLite;

public class Stats {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Stats(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Stats obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_Stats(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_timeExtract(double value) {
    MLJNI.Stats_m_timeExtract_set(swigCPtr, this, value);
  }

  public double getM_timeExtract() {
    return MLJNI.Stats_m_timeExtract_get(swigCPtr, this);
  }

  public void setM_timeMatch(double value) {
    MLJNI.Stats_m_timeMatch_set(swigCPtr, this, value);
  }

  public double getM_timeMatch() {
    return MLJNI.Stats_m_timeMatch_get(swigCPtr, this);
  }

  public Stats() {
    this(MLJNI.new_Stats(), true);
  }
}
