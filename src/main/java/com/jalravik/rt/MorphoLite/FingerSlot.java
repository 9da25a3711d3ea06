/*
 * Wraps a native finger slot on top of BiometricSlot. It can be created empty, for a
 * BiometricLocation, or as a native copy of another slot, and it returns its template as a
 * non-owning wrapper.
 */
package com.jalravik.rt.MorphoLite;

public class FingerSlot extends BiometricSlot {
  private long swigCPtr;
  
  protected FingerSlot(long cPtr, boolean cMemoryOwn) {
    super(MLJNI.FingerSlot_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FingerSlot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_FingerSlot(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public FingerSlot() {
    this(MLJNI.new_FingerSlot__SWIG_0(), true);
  }
  
  public FingerSlot(BiometricLocation position) {
    this(MLJNI.new_FingerSlot__SWIG_1(position.swigValue()), true);
  }
  
  public FingerSlot(FingerSlot s) {
    // getCPtr turns a null argument into a zero pointer instead of throwing here.
    this(MLJNI.new_FingerSlot__SWIG_2(getCPtr(s), s), true);
  }
  
  /**
   * Returns the biometric modality.
   */
  public BiometricModality getBiometry() {
    return BiometricModality.swigToEnum(MLJNI.FingerSlot_getBiometry(swigCPtr, this));
  }
  
  /**
   * This method returns the Finger template.
   * @return If successful, a pointer to a valid Template. Otherwise NULL.
   */
  public FingerPrintTemplate getTemplate() {
    long cPtr = MLJNI.FingerSlot_getTemplate__SWIG_0(swigCPtr, this);
    // A zero native pointer means there is no template and is returned as null; otherwise the
    // wrapper has ownership false and is given this slot through addReference.
    FingerPrintTemplate ret = (cPtr == 0) ? null : new FingerPrintTemplate(cPtr, false);
    if(ret != null) ret.addReference(this);
    return ret;
  }
  
}
