/*
 * Presents a native array of fingerprint templates as a read-only java.util List: size and get go
 * straight to MLJNI, and AbstractList builds every other List operation on those two.
 */
package com.jalravik.rt.MorphoLite;

import java.util.AbstractList;

class FingerPrintTemplateArray extends AbstractList<FingerPrintTemplate> {
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected FingerPrintTemplateArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FingerPrintTemplateArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_FingerPrintTemplateArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FingerPrintTemplateArray() {
    this(MLJNI.new_FingerPrintTemplateArray__SWIG_0(), true);
  }
  
  public FingerPrintTemplateArray(long size) {
    this(MLJNI.new_FingerPrintTemplateArray__SWIG_1(size), true);
  }
  
  public FingerPrintTemplate get(int index) {
    // Each call builds a fresh wrapper with ownership false, so deleting or finalizing it leaves
    // the native element in place.
    return new FingerPrintTemplate(MLJNI.FingerPrintTemplateArray_get(swigCPtr, this, index), false);
  }
  
  public int size() {
    return MLJNI.FingerPrintTemplateArray_size(swigCPtr, this);
  }
  
}
