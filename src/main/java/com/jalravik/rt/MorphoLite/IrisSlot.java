package com.jalravik.rt.MorphoLite;

/**
 * Slot of an IrisSet holding an iris template
 */
public class IrisSlot extends BiometricSlot {
  private long swigCPtr;

  protected IrisSlot(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast pointer because the native base address may differ from cPtr.
    super(MLJNI.IrisSlot_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IrisSlot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: frees native memory only when owned, zeroes the pointer, then
   * lets the base class clear its own.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_IrisSlot(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Create an iris slot
   */
  public IrisSlot() {
    this(MLJNI.new_IrisSlot__SWIG_0(), true);
  }

  /**
   * Create an iris slot at the given position
   */
  public IrisSlot(BiometricLocation position) {
    this(MLJNI.new_IrisSlot__SWIG_1(position.swigValue()), true);
  }

  /**
   * Copy constructor
   */
  public IrisSlot(IrisSlot s) {
    this(MLJNI.new_IrisSlot__SWIG_2(IrisSlot.getCPtr(s), s), true);
  }

  // @brief returns the biometric modality this interface refers to
  //
  // @return the modality (Finger, Iris, ...)
  @Override
  public BiometricModality getBiometry() {
    // Native int is mapped with swigToEnum, which throws IllegalArgumentException for a value with
    // no constant.
    return BiometricModality.swigToEnum(MLJNI.IrisSlot_getBiometry(swigCPtr, this));
  }

  /**
   * Get the template of the slot
   *
   * @return Template to fill
   * @see IrisTemplate
   */
  public IrisTemplate getTemplate() {
    // Returns null when the native call gives no template.
    long cPtr = MLJNI.IrisSlot_getTemplate__SWIG_0(swigCPtr, this);
    IrisTemplate ret = null;
    if (cPtr != 0) {
      // The template is a non-owning view of the slot's template; the slot is handed to it through
      // addReference.
      ret = new IrisTemplate(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

}
