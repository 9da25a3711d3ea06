/*
 * Runs native face template extraction on an image at a given face position and returns the
 * templates as a Java List.
 */
package com.jalravik.rt.MorphoLite;

import java.util.List;

public class FaceExtractor {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected FaceExtractor(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FaceExtractor obj)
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
        MLJNI.delete_FaceExtractor(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public List<FaceTemplate> extract(BiometricLocation facePosition, Image image) throws MorphoLiteException {
    // The result is a FaceTemplateArray, a List view over native memory, so callers reach its
    // elements through get and size.
    return do_extract(facePosition, image);
  }
  
  private FaceTemplateArray do_extract(BiometricLocation facePosition, Image image) throws MorphoLiteException {
    long cPtr = MLJNI.FaceExtractor_do_extract(swigCPtr, this, facePosition.swigValue(), Image.getCPtr(image), image);
    // A zero pointer yields null; otherwise the array owns its native memory.
    return cPtr == 0L ? null : new FaceTemplateArray(cPtr, true);
  }
}
