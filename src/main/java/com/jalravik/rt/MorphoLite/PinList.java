/*
 * Package-private wrapper over a native list of PIN strings that is read by index. Both
 * constructors own the new native list; one copies another list, passing address 0 if it is null.
 */
package com.jalravik.rt.MorphoLite;

class PinList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PinList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PinList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_PinList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PinList(PinList pinList) {
    this(MLJNI.new_PinList__SWIG_0(getCPtr(pinList), pinList), true);
  }

  public PinList() {
    this(MLJNI.new_PinList__SWIG_1(), true);
  }

  /**
   * Upper bound for getPin indices; protected, so only package or subclass code reads it.
   */
  protected long getNumPin() {
    return MLJNI.PinList_getNumPin(swigCPtr, this);
  }

  public String getPin(long index) {
    return MLJNI.PinList_getPin(swigCPtr, this, index);
  }

}
