package com.jalravik.rt.MorphoLite;

/**
 * Class for getting pin, score and group information of a match result.
 */
public class MatchingCandidate {
  /**
   * Set through addReference so the parent that owns the native memory stays reachable while this
   * wrapper is used.
   */
  private Object reference;
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected MatchingCandidate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MatchingCandidate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: frees only when owned, then zeroes the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MatchingCandidate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Only one parent is held; a later call replaces the earlier one.
   */
  protected void addReference(Object parent) {
    reference = parent;
  }

  public MatchingCandidate() {
    this(MLJNI.new_MatchingCandidate__SWIG_0(), true);
  }

  public MatchingCandidate(MatchingCandidate candidate) {
    // A null source passes pointer 0 to the native copy.
    this(MLJNI.new_MatchingCandidate__SWIG_1(MatchingCandidate.getCPtr(candidate), candidate), true);
  }

  /**
   * Return Pin for a match result candidate.
   *
   * @return the Pin.
   */
  public String getPin() {
    return MLJNI.MatchingCandidate_getPin(swigCPtr, this);
  }

  /**
   * Return score for a match result
   *
   * @return the Score.
   */
  public long getScore() {
    return MLJNI.MatchingCandidate_getScore(swigCPtr, this);
  }

  /**
   * Return number of groups
   *
   * @return the number of Group.
   */
  public long getGroupCount() {
    return MLJNI.MatchingCandidate_getGroupCount(swigCPtr, this);
  }

  /**
   * Get the Group at the given index
   *
   * @return the Group.
   */
  public MatchingResultGroup getGroup(long index) {
    // Returns null when native returns 0; the group is a non-owning view tied to this candidate.
    long cPtr = MLJNI.MatchingCandidate_getGroup__SWIG_0(swigCPtr, this, index);
    MatchingResultGroup ret = null;
    if (cPtr != 0) {
      ret = new MatchingResultGroup(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  /**
   * Add a Group
   *
   * @param score : Group score
   * @return the Group.
   */
  public MatchingResultGroup addGroup(long score) {
    // The group belongs to this candidate; the returned wrapper does not own it. Null when native
    // returns 0.
    long cPtr = MLJNI.MatchingCandidate_addGroup(swigCPtr, this, score);
    MatchingResultGroup ret = null;
    if (cPtr != 0) {
      ret = new MatchingResultGroup(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

}
