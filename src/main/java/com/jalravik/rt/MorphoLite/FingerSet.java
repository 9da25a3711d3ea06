package com.jalravik.rt.MorphoLite;

/**
 * This object is a set of slot of FingerSlot type.
 */
public class FingerSet extends BiometricSet {
  private long swigCPtr;
  
  protected FingerSet(long cPtr, boolean cMemoryOwn) {
    super(MLJNI.FingerSet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FingerSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_FingerSet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public FingerSet(long id) {
    this(MLJNI.new_FingerSet__SWIG_0(id), true);
  }
  
  /**
   * Copies into a new native set that the new wrapper owns.
   */
  public FingerSet(FingerSet fingerset) {
    this(MLJNI.new_FingerSet__SWIG_1(FingerSet.getCPtr(fingerset), fingerset), true);
  }
  
  /**
   * This method adds a new slot at the end of the slot array
   * \param position [in] position of the slot to be added
   * \return If successful, a pointer to the new slot. Otherwise NULL.
   */
  public FingerSlot add(BiometricLocation position) {
    long cPtr = MLJNI.FingerSet_add(swigCPtr, this, position.swigValue());
    // A zero pointer becomes null. The slot does not own its memory; addReference keeps this set
    // reachable, so it is not finalized while the slot wrapper is still in use.
    FingerSlot ret = (cPtr == 0) ? null : new FingerSlot(cPtr, false);
    if(ret != null) ret.addReference(this);
    return ret;
  }
  
  /**
   * This method returns the slot at a given index in the slot array
   * \param index [in] index of the slot in the array
   * \return If successful, a pointer to the slot. Otherwise NULL.
   */
  public FingerSlot get(long index) {
    // No range check happens in Java; a zero pointer from the native call becomes null rather than
    // an exception.
    long cPtr = MLJNI.FingerSet_get__SWIG_0(swigCPtr, this, index);
    FingerSlot ret = (cPtr == 0) ? null : new FingerSlot(cPtr, false);
    if(ret != null) ret.addReference(this);
    return ret;
  }
  
  /**
   * This method returns the slot array size.
   * \return Size of slot array.
   */
  public long size() {
    return MLJNI.FingerSet_size(swigCPtr, this);
  }
  
}
