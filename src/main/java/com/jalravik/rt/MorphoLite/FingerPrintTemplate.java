/*
 * Wraps a native fingerprint template on top of BiometricTemplate. Each method passes its native
 * pointer and this object to MLJNI and returns the result as a raw number, a boolean or an enum
 * mapped through swigToEnum. The constructor flag decides whether this wrapper owns the native
 * object, and delete must be the last call on it.
 */
package com.jalravik.rt.MorphoLite;

public class FingerPrintTemplate extends BiometricTemplate {
  private long swigCPtr;
  
  protected FingerPrintTemplate(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted by FingerPrintTemplate_SWIGUpcast, while this
    // field keeps the unconverted one for the fingerprint calls.
    super(MLJNI.FingerPrintTemplate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FingerPrintTemplate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The ownership flag is cleared before the native delete and the pointer is zeroed after it, so
   * a second call, such as the one from finalize, frees nothing; super.delete then releases the
   * base view.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_FingerPrintTemplate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public FingerPrintTemplate() {
    this(MLJNI.new_FingerPrintTemplate__SWIG_0(), true);
  }
  
  public FingerPrintTemplate(Buffer templateBuffer, FingerTemplateFormat templateFormat) {
    // swigValue is called on the format before the native call, so a null format throws
    // NullPointerException.
    this(MLJNI.new_FingerPrintTemplate__SWIG_1(Buffer.getCPtr(templateBuffer), templateBuffer, templateFormat.swigValue()), true);
  }
  
  public void set(Buffer templateBuffer, FingerTemplateFormat templateFormat) {
    MLJNI.FingerPrintTemplate_set(swigCPtr, this, Buffer.getCPtr(templateBuffer), templateBuffer, templateFormat.swigValue());
  }
  
  public BiometricModality getBiometry() {
    return BiometricModality.swigToEnum(MLJNI.FingerPrintTemplate_getBiometry(swigCPtr, this));
  }
  
  public boolean Isvalid() {
    return MLJNI.FingerPrintTemplate_Isvalid(swigCPtr, this);
  }
  
  public short getImageQuality() {
    return MLJNI.FingerPrintTemplate_getImageQuality(swigCPtr, this);
  }
  
  public short getCoderQuality() {
    return MLJNI.FingerPrintTemplate_getCoderQuality(swigCPtr, this);
  }
  
  public FingerTemplateFormat getFormat() {
    return FingerTemplateFormat.swigToEnum(MLJNI.FingerPrintTemplate_getFormat(swigCPtr, this));
  }
  
  public long getNbPK() {
    return MLJNI.FingerPrintTemplate_getNbPK(swigCPtr, this);
  }
  
}
