/*
 * Wraps one native slot of a biometric set, reporting its kind, position and emptiness, and hands
 * out its template and image. The returned wrappers borrow native memory from the slot: they do
 * not own it, and they keep the slot reachable through addReference.
 */
package com.jalravik.rt.MorphoLite;

public class BiometricSlot {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BiometricSlot(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BiometricSlot obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        MLJNI.delete_BiometricSlot(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  private Object reference; 
  protected void addReference(Object parent){ reference = parent; }
  
  public BiometricModality getBiometry() {
    return BiometricModality.swigToEnum(MLJNI.BiometricSlot_getBiometry(swigCPtr, this));
  }
  
  public boolean isEmpty() {
    return MLJNI.BiometricSlot_isEmpty(swigCPtr, this);
  }
  
  public BiometricLocation getPosition() {
    return BiometricLocation.swigToEnum(MLJNI.BiometricSlot_getPosition(swigCPtr, this));
  }
  
  /**
   * Sends the position's native integer; a null argument throws NullPointerException before the
   * native call.
   */
  public void setPosition(BiometricLocation pos) {
    MLJNI.BiometricSlot_setPosition(swigCPtr, this, pos.swigValue());
  }
  
  public BiometricTemplate getBiometricTemplate() {
    long cPtr = MLJNI.BiometricSlot_getBiometricTemplate__SWIG_0(swigCPtr, this);
    BiometricTemplate ret = null;
    // A zero pointer means the slot has no template, and null is returned instead of a wrapper.
    if (cPtr != 0L){
      ret = new BiometricTemplate(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }
  
  public Image getImage() {
    long cPtr = MLJNI.BiometricSlot_getImage__SWIG_0(swigCPtr, this);
    Image ret = null;
    if (cPtr != 0L){
      ret = new Image(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }
}
