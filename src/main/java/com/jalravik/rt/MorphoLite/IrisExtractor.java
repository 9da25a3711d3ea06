package com.jalravik.rt.MorphoLite;

import java.util.List;

public class IrisExtractor {
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected IrisExtractor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IrisExtractor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_IrisExtractor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * This method extracts the iris templates from an image
   * \param eyePosition position of the iris in the image
   * \param image the source image.
   * \return a list of IrisTemplate, or null.
   * \exception MorphoLiteException
   */
  public List<IrisTemplate> extract(BiometricLocation eyePosition, Image image) throws MorphoLiteException {
    return do_extract(eyePosition, image);
  }
  
  private IrisTemplateArray do_extract(BiometricLocation eyePosition, Image image) throws MorphoLiteException {
    long cPtr = MLJNI.IrisExtractor_do_extract(swigCPtr, this, eyePosition.swigValue(), Image.getCPtr(image), image);
    // Constructed with ownership true, so the array wrapper frees the native array on delete or
    // finalization.
    return (cPtr == 0) ? null : new IrisTemplateArray(cPtr, true);
  }
  
}
