package com.jalravik.rt.MorphoLite;

import java.math.BigInteger;
import java.util.AbstractList;
import java.util.List;

/**
 * Base matching class
 * <p/>
 * This class stores instances of Item, contains methods for identification and authentication.
 */
public class Matcher {
  /**
   * True when this wrapper must free the native Matcher; cleared on delete so it is never freed
   * twice.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Matcher(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Matcher obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: frees only when owned, then zeroes the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_Matcher(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Project an Item to the coder format to be passed later to insertItem
   *
   * @param item          : to be projected Item
   * @param projectedItem : Item after projection
   */
  private void projectItem(Item item, Buffer projectedItem) throws MorphoLiteException {
    MLJNI.Matcher_projectItem(swigCPtr, this, Item.getCPtr(item), item, Buffer.getCPtr(projectedItem), projectedItem);
  }

  /**
   * Project an Item to the coder format to be passed later to insertItem
   *
   * @param item : to be projected Item
   */
  public byte[] projectItem(Item item) throws MorphoLiteException {
    // The projection is written into a temporary native Buffer, then copied into a Java array so
    // the caller holds no native memory.
    Buffer b = new Buffer();
    projectItem(item, b);
    return Buffer.copy(b);
  }

  /**
   * The overloads differ only in how many filter sets are passed; fewer arguments call a separate
   * native entry.
   */
  public void createSubBase(BiometricModality type, AlphaFilterSet itemFilters, AlphaFilterSet subItemFilters) throws MorphoLiteException {
    MLJNI.Matcher_createSubBase__SWIG_0(swigCPtr, this, type.swigValue(), AlphaFilterSet.getCPtr(itemFilters), itemFilters, AlphaFilterSet.getCPtr(subItemFilters), subItemFilters);
  }

  public void createSubBase(BiometricModality type, AlphaFilterSet itemFilters) throws MorphoLiteException {
    MLJNI.Matcher_createSubBase__SWIG_1(swigCPtr, this, type.swigValue(), AlphaFilterSet.getCPtr(itemFilters), itemFilters);
  }

  public void createSubBase(BiometricModality type) throws MorphoLiteException {
    MLJNI.Matcher_createSubBase__SWIG_2(swigCPtr, this, type.swigValue());
  }

  public void deleteSubBase(BiometricModality type) throws MorphoLiteException {
    MLJNI.Matcher_deleteSubBase(swigCPtr, this, type.swigValue());
  }

  /**
   * Insert a projected Item into the Matcher base.
   *
   * @param buffer : projected item
   */
  public void insertItem(byte[] buffer) throws MorphoLiteException {
    // Expects bytes produced by projectItem or readItem.
    MLJNI.Matcher_insertItem(swigCPtr, this, buffer);
  }

  /**
   * Returns the number of item stored in the base
   *
   * @return number of items in the base
   */
  public BigInteger getNbItem() throws MorphoLiteException {
    // Returned as BigInteger, so compare with compareTo rather than ==.
    return MLJNI.Matcher_getNbItem(swigCPtr, this);
  }

  /**
   * Removes a item from the base
   *
   * @param pin : the item Pin to remove
   */
  public void removeItem(String pin) throws MorphoLiteException {
    MLJNI.Matcher_removeItem(swigCPtr, this, pin);
  }

  /**
   * Read a item from the base
   *
   * @param pin           : the item Pin to read
   * @param projectedItem : the projected item (ready to be insert back with insertItem)
   */
  public void readItem(String pin, Buffer projectedItem) throws MorphoLiteException {
    MLJNI.Matcher_readItem(swigCPtr, this, pin, Buffer.getCPtr(projectedItem), projectedItem);
  }

  /**
   * Read a item from the base
   *
   * @param pin : the item Pin to read
   */
  public byte[] readItem(String pin) throws MorphoLiteException {
    // The returned bytes can be passed back to insertItem.
    Buffer b = new Buffer();
    readItem(pin, b);
    return Buffer.copy(b);
  }

  /**
   * returns the MFU current number of groups for a defined internal threshold
   *
   * @param NbPerson [output] : number of groups
   */
  private void MFU_getNbPerson(InternalNbPerson NbPerson) throws MorphoLiteException {
    MLJNI.Matcher_MFU_getNbPerson(swigCPtr, this, InternalNbPerson.getCPtr(NbPerson), NbPerson);
  }

  /**
   * returns the MFU current number of groups for a defined internal threshold
   */
  public NbPerson MFU_getNbPerson() throws MorphoLiteException {
    // The native struct is read into an immutable NbPerson so callers keep no native memory.
    InternalNbPerson nbpers = new InternalNbPerson();
    MFU_getNbPerson(nbpers);
    return new NbPerson(nbpers.getNumPerson(), nbpers.getInternalThreshold());
  }

  /**
   * Set the MFU number of groups
   *
   * @param i_numPersons : MFU number of groups
   */
  public void MFU_setNbPerson(long i_numPersons) throws MorphoLiteException {
    MLJNI.Matcher_MFU_setNbPerson(swigCPtr, this, i_numPersons);
  }

  public void MFU_setNbPersonAuto() throws MorphoLiteException {
    MLJNI.Matcher_MFU_setNbPersonAuto(swigCPtr, this);
  }

  /**
   * Gets the MFU counter of a record
   *
   * @param pin : Pin of the reference item
   * @return counter value
   */
  public long MFU_getCounter(String pin) throws MorphoLiteException {
    return MLJNI.Matcher_MFU_getCounter(swigCPtr, this, pin);
  }

  /**
   * Sets the MFU counter of a record
   *
   * @param pin     : Pin of the reference item
   * @param counter : new counter value
   */
  public void MFU_setCounter(String pin, long counter) throws MorphoLiteException {
    MLJNI.Matcher_MFU_setCounter(swigCPtr, this, pin, counter);
  }

  private void identify(Item search, long index, MatchingResult result, Stats stats) throws MorphoLiteException {
    MLJNI.Matcher_identify(swigCPtr, this, Item.getCPtr(search), search, index, MatchingResult.getCPtr(result), result, Stats.getCPtr(stats), stats);
  }

  /**
   * Perform an identification of an Item against the base.
   *
   * @param search : Item to identify
   * @param index  : First Registration result to store
   * @param stat   : optional statistics
   * @return Result of the identification
   */
  public MatchingResult identify(Item search, int index, Stats stat) throws MorphoLiteException {
    // The result is allocated here and filled by the native call; index is widened from int to
    // long.
    MatchingResult res = new MatchingResult();
    identify(search, index, res, stat);
    return res;
  }

  private void authenticate(Item search, Item ref, long threshold, MatchingResult result) throws MorphoLiteException {
    MLJNI.Matcher_authenticate__SWIG_0(swigCPtr, this, Item.getCPtr(search), search, Item.getCPtr(ref), ref, threshold, MatchingResult.getCPtr(result), result);
  }

  /**
   * Forget the pins selected for diagnosis.
   */
  public void unselectAllPinsForDiag() throws MorphoLiteException {
    MLJNI.Matcher_unselectAllPinsForDiag(swigCPtr, this);
  }

  /**
   * Match a item against a item using the scoring system
   *
   * @param search    : Item to authenticate
   * @param ref       : Reference item to match
   * @param threshold : the minimum score to consider matched item
   */
  public MatchingResult authenticate(Item search, Item ref, long threshold) throws MorphoLiteException {
    // Returns null when native returns 0; otherwise the result owns its native memory and frees it
    // on delete or finalize.
    long cPtr = MLJNI.Matcher_authenticate__SWIG_1(swigCPtr, this, Item.getCPtr(search), search, Item.getCPtr(ref), ref, threshold);
    return (cPtr == 0) ? null : new MatchingResult(cPtr, true);
  }

  /**
   * Select an Item for retrieving internal structures.
   */
  public void selectPinForDiag(String pin) throws MorphoLiteException {
    MLJNI.Matcher_selectPinForDiag(swigCPtr, this, pin);
  }

  private InternalAccessControlResult identifyAccessControl(Item search, long threshold, long acquisitionIndex, long numFingers, Stats stats, BufferArray antiLatencyBuffers) throws MorphoLiteException {
    long cPtr = MLJNI.Matcher_identifyAccessControl(swigCPtr, this, Item.getCPtr(search), search, threshold, acquisitionIndex, numFingers, Stats.getCPtr(stats), stats, BufferArray.getCPtr(antiLatencyBuffers), antiLatencyBuffers);
    // Returns null when native returns 0; otherwise the result is owned.
    return (cPtr == 0) ? null : new InternalAccessControlResult(cPtr, true);
  }

  /**
   * Match a item against the base by using the scoring system
   *
   * @param search              : Item to identify
   * @param threshold           : the minimum score to consider matched item
   * @param acquisitionIndex    : the index in the item of the first enrollment to match
   * @param numFingers          : the number of fingers to match
   * @param stats               : optional statistics
   * @param antiLatencyBuffers  : a list of antilatency buffer from previous acquisition
   *                            Pass empty list for no antilatency
   * @return AccessControlResult : matching result, antilatency buffer and outcome
   */
  public AccessControlResult identifyAccessControl(Item search, long threshold, long acquisitionIndex, long numFingers, Stats stats, List<byte[]> antiLatencyBuffers) throws MorphoLiteException {
    // antiLatencyBuffers must not be null; an empty list means no antilatency. Buffers are
    // attached in list order.
    BufferArray array = new BufferArray();
    for (byte[] latencyBuffer : antiLatencyBuffers)
      array.attach(latencyBuffer);
    return new AccessControlResult(identifyAccessControl(search, threshold, acquisitionIndex, numFingers, stats, array));
  }

  private InternalAccessControlResult authenticateAccessControl(Item search, Item ref, long threshold, BufferArray antiLatencyBuffers) throws MorphoLiteException {
    long cPtr = MLJNI.Matcher_authenticateAccessControl(swigCPtr, this, Item.getCPtr(search), search, Item.getCPtr(ref), ref, threshold, BufferArray.getCPtr(antiLatencyBuffers), antiLatencyBuffers);
    return (cPtr == 0) ? null : new InternalAccessControlResult(cPtr, true);
  }

  /**
   * Match a item against a stored item using the scoring system taking into account antilatency.
   *
   * @param search              : the item to authenticate
   * @param ref                 : reference item
   * @param threshold           : the minimum score to consider matched item
   * @param antiLatencyBuffers  : a list of antilatency buffer from previous acquisition
   *                            Pass empty list for no antilatency
   * @return AccessControlResult : MatchingResult, antilatency buffer and outcome
   */
  public AccessControlResult authenticateAccessControl(Item search, Item ref, long threshold, List<byte[]> antiLatencyBuffers) throws MorphoLiteException {
    // antiLatencyBuffers must not be null; an empty list means no antilatency.
    BufferArray array = new BufferArray();
    for (byte[] latencyBuffer : antiLatencyBuffers)
      array.attach(latencyBuffer);
    return new AccessControlResult(authenticateAccessControl(search, ref, threshold, array));
  }

  /**
   * Read-only view: AbstractList's add, set and remove throw UnsupportedOperationException.
   * Holding the PinList keeps its native pins reachable while the view is used.
   */
  private static class PinListImpl extends AbstractList<String> {
    private PinList _pinList;

    PinListImpl(PinList pinList) {
      _pinList = pinList;
    }

    @Override
    public int size() {
      return (int) _pinList.getNumPin();
    }

    @Override
    public String get(int index) {
      return _pinList.getPin(index);
    }
  }

  /**
   * Class to return MFU current number of groups for a defined internal threshold
   */
  public static class NbPerson {
    /**
     * Values are copied once; later changes in the Matcher are not reflected.
     */
    public final long numPerson;
    public final long internalThreshold;

    public NbPerson(long num, long threshold) {
      this.numPerson = num;
      this.internalThreshold = threshold;
    }
  }

  /**
   * Struct to return result of identifyAccessControl or authenticateAccessControl
   */
  public static class AccessControlResult {
    /**
     * Kept so the native result behind Result stays reachable as long as this object.
     */
    private InternalAccessControlResult _InternalResult;
    public final MatchingResult Result;
    public final MatchingOutcome Outcome;
    public final byte[] NewAntilatencyBuffer;

    /**
     * result must not be null; it is dereferenced at once.
     */
    AccessControlResult(InternalAccessControlResult result) {
      this._InternalResult = result;
      this.Result = _InternalResult.getMatchingResult();
      // Result is a view inside the internal result, so it is tied to it through addReference.
      this.Result.addReference(_InternalResult);
      this.Outcome = result.getOutcome();
      Buffer b = result.getNewAntiLatencyBuffer();
      // An empty native buffer becomes null, so callers test for null rather than length 0; a
      // non-empty one is copied into a Java array.
      if (b.size() == 0)
        NewAntilatencyBuffer = null;
      else
        NewAntilatencyBuffer = Buffer.copy(b);
    }
  }

  /**
   * returns the list of pins of the item stored in the base.
   *
   * @param pinList : PinList in which the pins will be stored
   * @see PinList
   */
  public void getPinList(PinList pinList) throws MorphoLiteException {
    MLJNI.Matcher_getPinList(swigCPtr, this, PinList.getCPtr(pinList), pinList);
  }

  /**
   * returns the list of pins of the item stored in the base.
   */
  public List<String> getPinList() throws MorphoLiteException {
    PinList pinList = new PinList();
    getPinList(pinList);
    // The list stays usable after return because the view holds the native PinList.
    return new PinListImpl(pinList);
  }

}
