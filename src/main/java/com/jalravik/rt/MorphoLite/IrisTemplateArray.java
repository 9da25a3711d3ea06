/*
 * Exposes a native array of iris templates as a read-only java.util List: size and get each call
 * through MLJNI, and get wraps the element pointer in an IrisTemplate that does not own it. delete
 * frees the native array at most once, and only when this wrapper owns it.
 */
package com.jalravik.rt.MorphoLite;

import java.util.AbstractList;

class IrisTemplateArray extends AbstractList<IrisTemplate> {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected IrisTemplateArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IrisTemplateArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the native free makes a second delete, such as the one
        // finalize runs after an explicit call, skip the free.
        swigCMemOwn = false;
        MLJNI.delete_IrisTemplateArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IrisTemplateArray() {
    this(MLJNI.new_IrisTemplateArray__SWIG_0(), true);
  }

  public IrisTemplateArray(long size) {
    this(MLJNI.new_IrisTemplateArray__SWIG_1(size), true);
  }

  public IrisTemplate get(int index) {
    // Each call builds a fresh wrapper with ownership false, so its delete never calls
    // delete_IrisTemplate.
    return new IrisTemplate(MLJNI.IrisTemplateArray_get(swigCPtr, this, index), false);
  }

  public int size() {
    return MLJNI.IrisTemplateArray_size(swigCPtr, this);
  }

}
