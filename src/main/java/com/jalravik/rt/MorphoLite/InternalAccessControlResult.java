/*
 * Exposes the fields of a native access-control result record as getter and setter pairs: a
 * MatchingResult, a MatchingOutcome code and a Buffer called NewAntiLatencyBuffer. Object setters
 * pass the argument's native pointer together with the Java object, and the outcome setter passes
 * the enum's code. The no-argument constructor allocates a record that this wrapper owns.
 */
package com.jalravik.rt.MorphoLite;

class InternalAccessControlResult {
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected InternalAccessControlResult(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(InternalAccessControlResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_InternalAccessControlResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setMatchingResult(MatchingResult value) {
    MLJNI.InternalAccessControlResult_MatchingResult_set(swigCPtr, this, MatchingResult.getCPtr(value), value);
  }
  
  public MatchingResult getMatchingResult() {
    long cPtr = MLJNI.InternalAccessControlResult_MatchingResult_get(swigCPtr, this);
    // A zero pointer gives null; otherwise a new MatchingResult wrapper with ownership false is
    // built on every call.
    return (cPtr == 0) ? null : new MatchingResult(cPtr, false);
  }
  
  public void setOutcome(MatchingOutcome value) {
    MLJNI.InternalAccessControlResult_Outcome_set(swigCPtr, this, value.swigValue());
  }
  
  public MatchingOutcome getOutcome() {
    return MatchingOutcome.swigToEnum(MLJNI.InternalAccessControlResult_Outcome_get(swigCPtr, this));
  }
  
  public void setNewAntiLatencyBuffer(Buffer value) {
    MLJNI.InternalAccessControlResult_NewAntiLatencyBuffer_set(swigCPtr, this, Buffer.getCPtr(value), value);
  }
  
  public Buffer getNewAntiLatencyBuffer() {
    long cPtr = MLJNI.InternalAccessControlResult_NewAntiLatencyBuffer_get(swigCPtr, this);
    // The same null-on-zero rule applies here, with a Buffer wrapper built with ownership false.
    return (cPtr == 0) ? null : new Buffer(cPtr, false);
  }
  
  public InternalAccessControlResult() {
    this(MLJNI.new_InternalAccessControlResult(), true);
  }
  
}
