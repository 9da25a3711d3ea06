/*
 * Base wrapper for a native set of biometric data that exposes the set's kind and identifier.
 * Subclasses pass an upcast pointer to this constructor and keep their own pointer.
 */
package com.jalravik.rt.MorphoLite;

public class BiometricSet {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BiometricSet(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BiometricSet obj)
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
        MLJNI.delete_BiometricSet(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  private Object reference;
  protected void addReference(Object parent){ reference = parent; }
  
  public BiometricModality getType() {
    // Converts the native integer through swigToEnum, which throws IllegalArgumentException for an
    // unknown value.
    return BiometricModality.swigToEnum(MLJNI.BiometricSet_getType(swigCPtr, this));
  }
  
  public long getId() {
    return MLJNI.BiometricSet_getId(swigCPtr, this);
  }
}
