/*
 * Wraps a native log listener. create passes any Java object to the native side and returns an
 * owning wrapper, or null when the native call gives a zero pointer.
 */
package com.jalravik.rt.MorphoLite;

class InternalNativeLogListener {
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected InternalNativeLogListener(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(InternalNativeLogListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The native listener is freed only while owned, and the flag is cleared first, so the finalize
   * call after an explicit delete does nothing.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_InternalNativeLogListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public static InternalNativeLogListener create(Object listener) {
    long cPtr = MLJNI.InternalNativeLogListener_create(listener);
    return (cPtr == 0) ? null : new InternalNativeLogListener(cPtr, true);
  }
  
  public InternalNativeLogListener() {
    this(MLJNI.new_InternalNativeLogListener(), true);
  }
  
}
