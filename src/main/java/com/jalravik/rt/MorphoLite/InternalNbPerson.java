/*
 * Holds a native record with two numeric fields, numPerson and internalThreshold, which are read
 * and written through MLJNI. The public constructor allocates a record that this wrapper owns.
 */
package com.jalravik.rt.MorphoLite;

class InternalNbPerson {
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected InternalNbPerson(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(InternalNbPerson obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Repeat calls do no harm: ownership is cleared before the native delete and the pointer is
   * zeroed after it.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_InternalNbPerson(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNumPerson(long value) {
    MLJNI.InternalNbPerson_numPerson_set(swigCPtr, this, value);
  }
  
  public long getNumPerson() {
    return MLJNI.InternalNbPerson_numPerson_get(swigCPtr, this);
  }
  
  public void setInternalThreshold(long value) {
    MLJNI.InternalNbPerson_internalThreshold_set(swigCPtr, this, value);
  }
  
  public long getInternalThreshold() {
    return MLJNI.InternalNbPerson_internalThreshold_get(swigCPtr, this);
  }
  
  public InternalNbPerson() {
    this(MLJNI.new_InternalNbPerson(), true);
  }
  
}
