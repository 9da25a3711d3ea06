package com.jalravik.rt.MorphoLite;

/**
 * Set of iris slots of a biometric registration
 *
 * @see IrisSlot
 */
public class IrisSet extends BiometricSet {
  /**
   * Pointer to the native IrisSet; zero once deleted. The base class keeps its own upcast pointer,
   * so both must be cleared.
   */
  private long swigCPtr;

  protected IrisSet(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast pointer because the native base-class address may differ from
    // cPtr; this class keeps the original for IrisSet calls.
    super(MLJNI.IrisSet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IrisSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: native memory is freed only when owned, the pointer is then
   * zeroed, and the base class always clears its copy too.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_IrisSet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Create a new IrisSet
   *
   * @param id : id of the set
   */
  public IrisSet(long id) {
    this(MLJNI.new_IrisSet__SWIG_0(id), true);
  }

  /**
   * Copy constructor
   */
  public IrisSet(IrisSet irisSet) {
    this(MLJNI.new_IrisSet__SWIG_1(IrisSet.getCPtr(irisSet), irisSet), true);
  }

  /**
   * Add a slot to the IrisSet
   *
   * @return : Slot to be filled with template data
   * @see IrisSlot
   */
  public IrisSlot add(BiometricLocation position) {
    // A zero pointer from native becomes a null return, so callers must check for null.
    long cPtr = MLJNI.IrisSet_add(swigCPtr, this, position.swigValue());
    IrisSlot ret = null;
    if (cPtr != 0) {
      // The slot does not own its native memory; it is handed this set through addReference
      // because the set owns it.
      ret = new IrisSlot(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  // @brief get the slot of the biometric set
  //
  // @return slot to update
  public IrisSlot get(long index) {
    // Returns null when the native call gives no slot for this index.
    long cPtr = MLJNI.IrisSet_get__SWIG_0(swigCPtr, this, index);
    IrisSlot ret = null;
    if (cPtr != 0) {
      ret = new IrisSlot(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  // @brief get the number of slots in the biometric set
  //
  // @return number of slots
  public long size() {
    return MLJNI.IrisSet_size(swigCPtr, this);
  }

}
