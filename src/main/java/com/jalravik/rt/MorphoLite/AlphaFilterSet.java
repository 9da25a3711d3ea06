/*
 * Wraps a native filter set reached through MLJNI. The Java object holds the native pointer and a
 * flag saying whether it owns that memory. Filters are added through native calls. The native
 * object is freed by delete or, failing that, by finalize during garbage collection.
 */
package com.jalravik.rt.MorphoLite;

public class AlphaFilterSet {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected AlphaFilterSet(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AlphaFilterSet obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Clears ownership before the native free and zeroes the pointer after, so a second call,
   * including the one from finalize, does nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        MLJNI.delete_AlphaFilterSet(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  private Object reference; 
  protected void addReference(Object parent){ reference = parent; }

  public AlphaFilterSet() {
    this(MLJNI.new_AlphaFilterSet__SWIG_0(), true);
  }
  
  public AlphaFilterSet(AlphaFilterSet alphaFiltersSet) {
    this(MLJNI.new_AlphaFilterSet__SWIG_1(getCPtr(alphaFiltersSet), alphaFiltersSet), true);
  }
  
  public void addNumericFilter(long filterId, NumericOperation Operation, long value, long interval) {
    MLJNI.AlphaFilterSet_addNumericFilter(swigCPtr, this, filterId, Operation.swigValue(), value, interval);
  }
  
  public void addBinaryFilter(long filterId, BinaryOperation Operation, Buffer field) {
    MLJNI.AlphaFilterSet_addBinaryFilter(swigCPtr, this, filterId, Operation.swigValue(), Buffer.getCPtr(field), field);
  }
  
  public long size() {
    return MLJNI.AlphaFilterSet_size(swigCPtr, this);
  }
}
