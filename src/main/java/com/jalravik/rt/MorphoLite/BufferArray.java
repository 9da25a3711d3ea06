/*
 * Package-private wrapper for a native array of buffers, filled by attaching Buffer objects or
 * byte arrays and read back by index.
 */
package com.jalravik.rt.MorphoLite;

class BufferArray {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BufferArray(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BufferArray obj)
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
        MLJNI.delete_BufferArray(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public BufferArray() {
    this(MLJNI.new_BufferArray(), true);
  }
  
  /**
   * Each call builds a new non-owning Buffer over the element, so deleting it leaves the array's
   * memory alone.
   */
  public Buffer get(int index) {
    return new Buffer(MLJNI.BufferArray_get(swigCPtr, this, index), false);
  }
  
  /**
   * A null buffer is passed as pointer 0.
   */
  public void attach(Buffer buffer) {
    MLJNI.BufferArray_attach__SWIG_0(swigCPtr, this, Buffer.getCPtr(buffer), buffer);
  }
  
  public void attach(byte[] buffer) {
    MLJNI.BufferArray_attach__SWIG_1(swigCPtr, this, buffer);
  }
  
  public int size() {
    return MLJNI.BufferArray_size(swigCPtr, this);
  }
}
