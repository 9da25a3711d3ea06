/*
 * Wraps a native segment that holds a settable score and two MatchingSegmentId values, one for the
 * search side and one for the reference side. The id getters return non-owning wrappers tied to
 * this segment through addReference, so the segment is not finalized while an id view is held.
 */
package com.jalravik.rt.MorphoLite;

public class MatchingSegment {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MatchingSegment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MatchingSegment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MatchingSegment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Set by a parent group so this non-owning view keeps that group reachable.
   */
  private Object reference;
  protected void addReference(Object parent) {
    reference=parent;
  }

  public MatchingSegment() {
    this(MLJNI.new_MatchingSegment__SWIG_0(), true);
  }

  public MatchingSegment(MatchingSegment matchingSegment) {
    // Copies the given segment into a new native object that this wrapper owns.
    this(MLJNI.new_MatchingSegment__SWIG_1(getCPtr(matchingSegment), matchingSegment), true);
  }

  public MatchingSegmentId getRefIds() {
    // A zero address becomes null; otherwise the id is a view into this segment and keeps it
    // reachable.
    long cPtr = MLJNI.MatchingSegment_getRefIds__SWIG_0(swigCPtr, this);
    MatchingSegmentId ret = (cPtr == 0) ? null : new MatchingSegmentId(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

  public MatchingSegmentId getSearchIds() {
    long cPtr = MLJNI.MatchingSegment_getSearchIds__SWIG_0(swigCPtr, this);
    MatchingSegmentId ret = (cPtr == 0) ? null : new MatchingSegmentId(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

  public long getScore() {
    return MLJNI.MatchingSegment_getScore(swigCPtr, this);
  }

  public void setScore(long score) {
    MLJNI.MatchingSegment_setScore(swigCPtr, this, score);
  }

}
