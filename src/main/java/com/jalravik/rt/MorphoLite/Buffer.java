/*
 * Wraps a native byte buffer. It can be created empty, with a size, as a copy of another buffer or
 * from a Java byte array. Its contents move between Java and native memory through copy, attach
 * and the static copy helper.
 */
package com.jalravik.rt.MorphoLite;

public class Buffer {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected Buffer(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Buffer obj)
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
        MLJNI.delete_Buffer(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  private Object reference;
  /**
   * Package-private here, unlike the protected form in the other wrappers.
   */
  void addReference(Object ref){ reference = ref; }
  
  /**
   * Returns the native bytes as a Java array; a null buffer passes pointer 0 to the native call.
   */
  static byte[] copy(Buffer buffer) {
    return MLJNI.CopyBuffer(Buffer.getCPtr(buffer)); }
  
  public Buffer() {
    this(MLJNI.new_Buffer__SWIG_0(), true);
  }
  
  public Buffer(long i__size) {
    this(MLJNI.new_Buffer__SWIG_1(i__size), true);
  }
  
  /**
   * A null source buffer is passed as pointer 0.
   */
  public Buffer(Buffer i__buffer) {
    this(MLJNI.new_Buffer__SWIG_2(getCPtr(i__buffer), i__buffer), true);
  }
  
  public long size() {
    return MLJNI.Buffer_size(swigCPtr, this);
  }
  
  public void resize(long i__size) {
    MLJNI.Buffer_resize(swigCPtr, this, i__size);
  }
  
  public short isEmpty() {
    return MLJNI.Buffer_isEmpty(swigCPtr, this);
  }
  
  public Buffer(byte[] buffer) {
    this(MLJNI.new_Buffer__SWIG_3(buffer), true);
  }
  
  public void copy(byte[] buffer) {
    MLJNI.Buffer_copy(swigCPtr, this, buffer);
  }
  
  public void attach(byte[] buffer) {
    MLJNI.Buffer_attach(swigCPtr, this, buffer);
  }
}
