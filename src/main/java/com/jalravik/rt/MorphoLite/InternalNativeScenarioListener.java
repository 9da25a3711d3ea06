/*
 * Wraps a native scenario listener, built by create from a Java object or left empty by the public
 * constructor, and record passes a Buffer to it. Both ways of creating it give the wrapper
 * ownership.
 */
package com.jalravik.rt.MorphoLite;

class InternalNativeScenarioListener {
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected InternalNativeScenarioListener(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(InternalNativeScenarioListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_InternalNativeScenarioListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void record(Buffer buffer) {
    // The buffer's native pointer and the Buffer object are both passed to the native call.
    MLJNI.InternalNativeScenarioListener_record(swigCPtr, this, Buffer.getCPtr(buffer), buffer);
  }
  
  public static InternalNativeScenarioListener create(Object listener) {
    long cPtr = MLJNI.InternalNativeScenarioListener_create(listener);
    return (cPtr == 0) ? null : new InternalNativeScenarioListener(cPtr, true);
  }
  
  public InternalNativeScenarioListener() {
    this(MLJNI.new_InternalNativeScenarioListener(), true);
  }
  
}
