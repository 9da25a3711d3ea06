/*
 * Wraps a native group of matching segments that has its own settable score. Segments are read by
 * index below getSegmentCount() or appended with addSegment(), and each comes back as a non-owning
 * MatchingSegment linked to this group. That link keeps the group reachable while a segment view
 * is in use. Both public constructors make this wrapper the owner, so delete() frees the native
 * group.
 */
package com.jalravik.rt.MorphoLite;

public class MatchingResultGroup {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MatchingResultGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MatchingResultGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete() and finalize() cannot both free the group; after the
   * first call the ownership flag is false and the address is 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MatchingResultGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private Object reference;
  protected void addReference(Object parent) {
    reference=parent;
  }

  public MatchingResultGroup() {
    this(MLJNI.new_MatchingResultGroup__SWIG_0(), true);
  }

  public MatchingResultGroup(MatchingResultGroup group) {
    this(MLJNI.new_MatchingResultGroup__SWIG_1(getCPtr(group), group), true);
  }

  public long getScore() {
    return MLJNI.MatchingResultGroup_getScore(swigCPtr, this);
  }

  public void setScore(long score) {
    MLJNI.MatchingResultGroup_setScore(swigCPtr, this, score);
  }

  public long getSegmentCount() {
    return MLJNI.MatchingResultGroup_getSegmentCount(swigCPtr, this);
  }

  public MatchingSegment getSegment(long index) {
    long cPtr = MLJNI.MatchingResultGroup_getSegment__SWIG_0(swigCPtr, this, index);
    MatchingSegment ret = (cPtr == 0) ? null : new MatchingSegment(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

  public MatchingSegment addSegment(long score, MatchingSegmentId searchIds, MatchingSegmentId refIds) {
    // Each id is passed both as its native address (0 for null) and as the Java object, which
    // keeps it reachable during the call; a zero result becomes null.
    long cPtr = MLJNI.MatchingResultGroup_addSegment(swigCPtr, this, score, MatchingSegmentId.getCPtr(searchIds), searchIds, MatchingSegmentId.getCPtr(refIds), refIds);
    MatchingSegment ret = (cPtr == 0) ? null : new MatchingSegment(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

}
