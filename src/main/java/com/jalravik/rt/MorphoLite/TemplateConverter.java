/*
 * Wraps a native fingerprint template converter. It can only be built from an existing native
 * pointer, because its sole constructor is protected. One convert overload passes the input and
 * output templates, the image size, the resolution and four enum codes. The other pairs an input
 * template with an image.
 */
package com.jalravik.rt.MorphoLite;

public class TemplateConverter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TemplateConverter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TemplateConverter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_TemplateConverter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void convert(FingerPrintTemplate inputTemplate, FingerTemplateFormat format, FingerPrintTemplate outputTemplate, long imageWidth, long imageHeight, long resolutionX, long resolutionY, BiometricLocation fingerLocation, MinutiaeOrder minutiaeOrder, ProductOwner productOwner, ProductType productType) {
    // Each enum argument is sent as its swigValue, so a null enum throws NullPointerException
    // here, before the native call. Null templates are sent as pointer 0 through getCPtr.
    MLJNI.TemplateConverter_convert__SWIG_0(swigCPtr, this, FingerPrintTemplate.getCPtr(inputTemplate), inputTemplate, format.swigValue(), FingerPrintTemplate.getCPtr(outputTemplate), outputTemplate, imageWidth, imageHeight, resolutionX, resolutionY, fingerLocation.swigValue(), minutiaeOrder.swigValue(), productOwner.swigValue(), productType.swigValue());
  }

  public void convert(FingerPrintTemplate inputTemplate, Image image) {
    MLJNI.TemplateConverter_convert__SWIG_1(swigCPtr, this, FingerPrintTemplate.getCPtr(inputTemplate), inputTemplate, Image.getCPtr(image), image);
  }

}
