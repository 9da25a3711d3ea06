package com.jalravik.rt.MorphoLite;

/**
 * Root biometric entity for one individual
 * <p/>
 * This class stores biometric registrations associated to the individual and
 * its alpha filters.
 *
 * @see com.jalravik.rt.MorphoLite.Registration
 */
public class Item {
  /**
   * True when this wrapper must free the native Item; cleared on delete so it is never freed
   * twice.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Item(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Item obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: frees only when owned, then zeroes the pointer so later calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_Item(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Create an Item of an individual with the given pin.
   *
   * @param Pin Pin of the individual
   */
  public Item(String Pin) {
    // The new Item is owned and freed by delete or finalize.
    this(MLJNI.new_Item__SWIG_0(Pin), true);
  }

  /**
   * Copy constructor
   */
  public Item(Item item) {
    // A null source passes pointer 0 to the native copy.
    this(MLJNI.new_Item__SWIG_1(Item.getCPtr(item), item), true);
  }

  /**
   * Return Pin
   *
   * @return Item Pin.
   */
  public String getPin() {
    return MLJNI.Item_getPin(swigCPtr, this);
  }

  /**
   * Return Registrations
   *
   * @return a Registration.
   */
  public Registration getRegistration(long index) {
    // Returns null when the native call gives no registration for this index; the result is a
    // non-owning view handed this Item through addReference.
    long cPtr = MLJNI.Item_getRegistration(swigCPtr, this, index);
    Registration ret = null;
    if (cPtr != 0) {
      ret = new Registration(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  /**
   * Find in the Item, a Registration with id as a parameter.
   *
   * @return a Registration
   */
  public Registration findRegistrationById(long id) {
    // Returns null when no registration has this id.
    long cPtr = MLJNI.Item_findRegistrationById(swigCPtr, this, id);
    Registration ret = null;
    if (cPtr != 0) {
      ret = new Registration(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  /**
   * Get the number of Registrations in the Item.
   *
   * @return the number of Registration.
   */
  public long getNbRegistrations() {
    return MLJNI.Item_getNbRegistrations(swigCPtr, this);
  }

  /**
   * Add a Registration.
   *
   * @return the new Registration.
   */
  public Registration addRegistration(long id) {
    // The new registration belongs to this Item; the returned wrapper does not own it. Null when
    // the native call returns 0.
    long cPtr = MLJNI.Item_addRegistration(swigCPtr, this, id);
    Registration ret = null;
    if (cPtr != 0) {
      ret = new Registration(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

  /**
   * Get the Alpha filter
   *
   * @return allocated filter
   */
  public AlphaFilterSet getAlphaFilters() {
    // Non-owning view of the Item's filters, tied to this Item through addReference; null when
    // native returns 0.
    long cPtr = MLJNI.Item_getAlphaFilters__SWIG_0(swigCPtr, this);
    AlphaFilterSet ret = null;
    if (cPtr != 0) {
      ret = new AlphaFilterSet(cPtr, false);
      ret.addReference(this);
    }
    return ret;
  }

}
