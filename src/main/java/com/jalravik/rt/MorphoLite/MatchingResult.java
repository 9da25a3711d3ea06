/*
 * Wraps a native matching-result object by its address: a search PIN, a score, two diagnostic
 * buffers and an indexed list of candidates. Candidates that are read or added come back as
 * non-owning wrappers that hold a reference to this result, so the result stays reachable while
 * they are in use. The native object is freed only through delete(), called directly or from
 * finalize(), and only when this wrapper owns it.
 */
package com.jalravik.rt.MorphoLite;

public class MatchingResult {
  /**
   * Native address; zero means there is no object, either because none was given or because
   * delete() has already released it.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MatchingResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MatchingResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the address is zeroed afterwards, so a second
   * call does nothing, for example finalize() after an explicit delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MatchingResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Strong link to the owning object, set on non-owning wrappers so the owner cannot be finalized
   * while this view is still reachable.
   */
  private Object reference;
  protected void addReference(Object parent) {
    reference=parent;
  }

  public MatchingResult() {
    this(MLJNI.new_MatchingResult__SWIG_0(), true);
  }

  public MatchingResult(MatchingResult result) {
    // getCPtr gives 0 for a null source; the new copy is owned by this wrapper.
    this(MLJNI.new_MatchingResult__SWIG_1(getCPtr(result), result), true);
  }

  public String getSearchPin() {
    return MLJNI.MatchingResult_getSearchPin(swigCPtr, this);
  }

  public void setSearchPin(String pin) {
    MLJNI.MatchingResult_setSearchPin(swigCPtr, this, pin);
  }

  public long getScore() {
    return MLJNI.MatchingResult_getScore(swigCPtr, this);
  }

  public Buffer getDiagResData() {
    return new Buffer(MLJNI.MatchingResult_getDiagResData(swigCPtr, this), false);
  }

  public Buffer getDiagRankData() {
    return new Buffer(MLJNI.MatchingResult_getDiagRankData(swigCPtr, this), false);
  }

  public long getCandidateCount() {
    return MLJNI.MatchingResult_getCandidateCount(swigCPtr, this);
  }

  public MatchingCandidate getCandidate(long index) {
    long cPtr = MLJNI.MatchingResult_getCandidate__SWIG_0(swigCPtr, this, index);
    // A zero address becomes null; otherwise the candidate stays owned natively and is tied to
    // this result.
    MatchingCandidate ret = (cPtr == 0) ? null : new MatchingCandidate(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

  public MatchingCandidate addCandidate(String pin, long score) {
    long cPtr = MLJNI.MatchingResult_addCandidate(swigCPtr, this, pin, score);
    MatchingCandidate ret = (cPtr == 0) ? null : new MatchingCandidate(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

}
