/*
 * Wraps a native biometric template, exposing its kind, its raw template bytes as a Buffer, its
 * validity and two quality scores, all read through native calls on the stored pointer.
 */
package com.jalravik.rt.MorphoLite;

public class BiometricTemplate {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BiometricTemplate(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BiometricTemplate obj)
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
        MLJNI.delete_BiometricTemplate(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  private Object reference; 
  /**
   * Set by a slot that returns this template, so the slot it came from stays reachable as long as
   * this wrapper does.
   */
  protected void addReference(Object parent){ reference = parent;  }
  
  public BiometricModality getBiometry() {
    return BiometricModality.swigToEnum(MLJNI.BiometricTemplate_getBiometry(swigCPtr, this));
  }
  
  public Buffer getTemplateBuffer() {
    // The Buffer is built with ownership false, so deleting it never frees the template's bytes.
    return new Buffer(MLJNI.BiometricTemplate_getTemplateBuffer(swigCPtr, this), false);
  }
  
  public short isEmpty() {
    return MLJNI.BiometricTemplate_isEmpty(swigCPtr, this);
  }
  
  public boolean Isvalid() {
    return MLJNI.BiometricTemplate_Isvalid(swigCPtr, this);
  }
  
  public short getImageQuality() {
    return MLJNI.BiometricTemplate_getImageQuality(swigCPtr, this);
  }
  
  public short getCoderQuality() {
    return MLJNI.BiometricTemplate_getCoderQuality(swigCPtr, this);
  }
}
