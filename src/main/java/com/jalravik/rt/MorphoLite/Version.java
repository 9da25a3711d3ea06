/*
 * Wraps a native version record with major, minor, patch and revision numbers and a details
 * string. Every getter and setter goes straight to native code through the stored pointer, so
 * values live only on the native side and nothing is cached in Java. The public constructor
 * allocates an owned native record. delete frees it once, and later calls, including the one from
 * finalize, do nothing.
 */
package com.jalravik.rt.MorphoLite;

public class Version {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Version(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Version obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_Version(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMajor(long value) {
    MLJNI.Version_major_set(swigCPtr, this, value);
  }

  public long getMajor() {
    return MLJNI.Version_major_get(swigCPtr, this);
  }

  public void setMinor(long value) {
    MLJNI.Version_minor_set(swigCPtr, this, value);
  }

  public long getMinor() {
    return MLJNI.Version_minor_get(swigCPtr, this);
  }

  public void setPatch(long value) {
    MLJNI.Version_patch_set(swigCPtr, this, value);
  }

  public long getPatch() {
    return MLJNI.Version_patch_get(swigCPtr, this);
  }

  public void setRevision(long value) {
    MLJNI.Version_revision_set(swigCPtr, this, value);
  }

  public long getRevision() {
    return MLJNI.Version_revision_get(swigCPtr, this);
  }

  public void setDetails(String value) {
    MLJNI.Version_details_set(swigCPtr, this, value);
  }

  public String getDetails() {
    return MLJNI.Version_details_get(swigCPtr, this);
  }

  public Version() {
    this(MLJNI.new_Version(), true);
  }

}
