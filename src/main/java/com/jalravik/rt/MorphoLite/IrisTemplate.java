package com.jalravik.rt.MorphoLite;

/**
 * Class that implements an IrisTemplate
 */
public class IrisTemplate extends BiometricTemplate {
  private long swigCPtr;

  protected IrisTemplate(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast pointer; this class keeps the original for IrisTemplate
    // calls.
    super(MLJNI.IrisTemplate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IrisTemplate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: frees native memory only when owned, zeroes the pointer, then
   * clears the base class copy.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_IrisTemplate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Create an IrisTemplate
   */
  public IrisTemplate() {
    this(MLJNI.new_IrisTemplate__SWIG_0(), true);
  }

  /**
   * Copy constructor
   *
   * @param Template the source template
   */
  public IrisTemplate(IrisTemplate Template) {
    // A null source passes pointer 0 to the native copy.
    this(MLJNI.new_IrisTemplate__SWIG_1(IrisTemplate.getCPtr(Template), Template), true);
  }

  // @brief set the data in the biometric template
  //
  // @param templateBuffer: The data to set
  public void set(Buffer templateBuffer) {
    // The Java buffer is passed along with its pointer so the wrapper stays reachable for the
    // duration of the native call; a null buffer passes pointer 0.
    MLJNI.IrisTemplate_set(swigCPtr, this, Buffer.getCPtr(templateBuffer), templateBuffer);
  }

  // @brief returns the biometric modality this interface refers to
  //
  // @return the modality (Finger, Iris, ...)
  @Override
  public BiometricModality getBiometry() {
    // Throws IllegalArgumentException if the native value matches no BiometricModality constant.
    return BiometricModality.swigToEnum(MLJNI.IrisTemplate_getBiometry(swigCPtr, this));
  }

  /**
   * Test template validity
   *
   * @return true if the template has been filled with valid data
   */
  @Override
  public boolean Isvalid() {
    return MLJNI.IrisTemplate_Isvalid(swigCPtr, this);
  }

  @Override
  public short getImageQuality() {
    return MLJNI.IrisTemplate_getImageQuality(swigCPtr, this);
  }

  @Override
  public short getCoderQuality() {
    return MLJNI.IrisTemplate_getCoderQuality(swigCPtr, this);
  }

}
