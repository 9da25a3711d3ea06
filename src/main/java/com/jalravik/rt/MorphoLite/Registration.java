/*
 * Wraps a native registration record, identified by a long id, as a native pointer plus a flag
 * saying whether this object owns that memory. Each accessor that returns a set wraps the returned
 * pointer with ownership false and passes this registration to the set's addReference. A zero
 * pointer gives null. delete frees the native memory only when it is owned, and finalize calls
 * delete.
 */
package com.jalravik.rt.MorphoLite;

public class Registration {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  private Object reference;

  protected Registration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Registration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer makes any later delete a no-op, including the one from finalize after an
    // explicit call. A pointer that is not owned is dropped without being freed.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free. If that free throws, the next delete skips
        // freeing and only zeroes the pointer.
        swigCMemOwn = false;
        MLJNI.delete_Registration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void addReference(Object parent) {
    reference = parent;
  }

  public Registration(long id) {
    this(MLJNI.new_Registration__SWIG_0(id), true);
  }

  public Registration(Registration registration) {
    // The source's pointer (0 when the source is null) is passed together with the source object.
    // The resulting native object is owned by the new wrapper.
    this(MLJNI.new_Registration__SWIG_1(Registration.getCPtr(registration), registration), true);
  }

  public long getId() {
    return MLJNI.Registration_getId(swigCPtr, this);
  }

  public BiometricSet getBiometricSet(long index) {
    long cPtr = MLJNI.Registration_getBiometricSet__SWIG_0(swigCPtr, this, index);
    BiometricSet ret = null;
    if (cPtr != 0) {
      // Ownership false means this wrapper is not responsible for freeing the native set. It stays
      // tied to the registration passed to addReference.
      ret = new BiometricSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  public BiometricSet findBiometricSetById(long id) {
    long cPtr = MLJNI.Registration_findBiometricSetById(swigCPtr, this, id);
    BiometricSet ret = null;
    if (cPtr != 0) {
      ret = new BiometricSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  public long getNbSet() {
    return MLJNI.Registration_getNbSet(swigCPtr, this);
  }

  public FingerSet addFingerSet(long id) {
    long cPtr = MLJNI.Registration_addFingerSet(swigCPtr, this, id);
    FingerSet ret = null;
    if (cPtr != 0) {
      ret = new FingerSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  public FaceSet addFaceSet(long id) {
    long cPtr = MLJNI.Registration_addFaceSet(swigCPtr, this, id);
    FaceSet ret = null;
    if (cPtr != 0) {
      ret = new FaceSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  public IrisSet addIrisSet(long id) {
    long cPtr = MLJNI.Registration_addIrisSet(swigCPtr, this, id);
    IrisSet ret = null;
    if (cPtr != 0) {
      ret = new IrisSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  public AlphaFilterSet getAlphaFilters() {
    long cPtr = MLJNI.Registration_getAlphaFilters__SWIG_0(swigCPtr, this);
    AlphaFilterSet ret = null;
    if (cPtr != 0) {
      ret = new AlphaFilterSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

}
