/*
 * Presents a native array of face templates as a read-only Java List: AbstractList builds
 * iteration and its other read methods from get and size.
 */
package com.jalravik.rt.MorphoLite;

import java.util.AbstractList;

class FaceTemplateArray extends AbstractList<FaceTemplate> {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected FaceTemplateArray(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FaceTemplateArray obj)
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
        MLJNI.delete_FaceTemplateArray(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public FaceTemplateArray() {
    this(MLJNI.new_FaceTemplateArray__SWIG_0(), true);
  }
  
  public FaceTemplateArray(long size) {
    this(MLJNI.new_FaceTemplateArray__SWIG_1(size), true);
  }

  /**
   * Each call wraps the element in a new non-owning FaceTemplate, so deleting the returned object
   * leaves the array's memory alone.
   */
  public FaceTemplate get(int index)
  {
      return new FaceTemplate(MLJNI.FaceTemplateArray_get(swigCPtr, this, index), false);
  }

  /**
   * Supplies the count that AbstractList uses to bound iteration and indexing.
   */
  public int size()
  {
    return MLJNI.FaceTemplateArray_size(swigCPtr, this);
  }
}
