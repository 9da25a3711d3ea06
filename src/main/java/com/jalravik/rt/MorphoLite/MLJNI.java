/*
 * Declares the Java side of a JNI bridge to the native MorphoLite library: every member from the
 * first method to the last is a static native method, followed by one static block that loads the
 * library. Native objects appear in Java only as long handles. Methods named new_ and the
 * MorphoLite_create… factories return handles, delete_ methods take one back, and the rest take
 * the handle they act on, usually followed by the matching wrapper object of this package. The
 * class has no fields, so it tracks no handle; which handles are live is entirely the callers'
 * business.
 */
package com.jalravik.rt.MorphoLite;

import java.math.BigInteger;

/**
 * Each native method is bound on its first call to a C function named Java_, then the mangled
 * class name, then the mangled method name, where every underscore in the Java name becomes _1.
 * For example, MorphoLite_create binds to
 * Java_com_jalravik_rt_MorphoLite_MLJNI_MorphoLite_1create. This holds unless the library
 * registers its functions explicitly. Renaming this class, moving its package or renaming any
 * method breaks that link, and the break shows only as an UnsatisfiedLinkError at the first call,
 * not when the library loads.
 */
public class MLJNI {
  /**
   * Release methods take only the handle, with no wrapper argument, and declare no checked
   * exception. The same holds for every delete_ method below, whatever the type.
   */
  public final static native void delete_MorphoLite(long jarg1);
  /**
   * Engine creation takes a byte array, a long, a boolean and an int, plus two listeners. Each
   * listener is passed as a handle followed by its wrapper, of the kinds
   * InternalNativeLogListener_create and InternalNativeScenarioListener_create return. The
   * returned long is the engine handle that the factory methods below take as their first
   * argument. Native failures arrive as the checked MorphoLiteException, so every caller must
   * catch or declare it.
   */
  public final static native long MorphoLite_create(byte[] jarg1, long jarg2, boolean jarg3, long jarg4, InternalNativeLogListener jarg5, int jarg6, long jarg7, InternalNativeScenarioListener jarg8) throws MorphoLiteException;
  /**
   * The factories take the engine handle together with its MorphoLite wrapper. A JNI argument is a
   * local reference that keeps the wrapper strongly reachable until the native call returns, so a
   * cleaner or finalizer tied to that wrapper cannot run mid-call. The same handle-plus-wrapper
   * pairing recurs throughout the class.
   */
  public final static native long MorphoLite_createMatcher(long jarg1, MorphoLite jarg1_, long jarg2) throws MorphoLiteException;
  public final static native long MorphoLite_createMinutiaeExtractor(long jarg1, MorphoLite jarg1_) throws MorphoLiteException;
  public final static native long MorphoLite_createFaceExtractor(long jarg1, MorphoLite jarg1_) throws MorphoLiteException;
  public final static native long MorphoLite_createIrisExtractor(long jarg1, MorphoLite jarg1_) throws MorphoLiteException;
  /**
   * Two converter factories are declared: the first takes one extra long beyond the engine handle
   * and wrapper, the second takes none. Both declare MorphoLiteException.
   */
  public final static native long MorphoLite_createConverter__SWIG_0(long jarg1, MorphoLite jarg1_, long jarg2) throws MorphoLiteException;
  public final static native long MorphoLite_createConverter__SWIG_1(long jarg1, MorphoLite jarg1_) throws MorphoLiteException;
  /**
   * Returns a handle whose fields are read through the Version_ accessors at the end of the class.
   */
  public final static native long MorphoLite_getVersion(long jarg1, MorphoLite jarg1_) throws MorphoLiteException;
  public final static native void delete_MatchingCandidate(long jarg1);
  public final static native long new_MatchingCandidate__SWIG_0();
  /**
   * Builds a new handle from an existing MatchingCandidate handle and wrapper. The other types
   * with the same two-argument new_ form follow this shape.
   */
  public final static native long new_MatchingCandidate__SWIG_1(long jarg1, MatchingCandidate jarg1_);
  /**
   * Adds a group given by a long and returns a long, while getGroupCount and getGroup read the
   * groups back by index.
   */
  public final static native long MatchingCandidate_addGroup(long jarg1, MatchingCandidate jarg1_, long jarg2);
  public final static native long MatchingCandidate_getGroupCount(long jarg1, MatchingCandidate jarg1_);
  public final static native long MatchingCandidate_getGroup__SWIG_0(long jarg1, MatchingCandidate jarg1_, long jarg2);
  /**
   * The JNI layer turns a native string into a Java String here. Each String-returning getter in
   * this class crosses the boundary the same way.
   */
  public final static native String MatchingCandidate_getPin(long jarg1, MatchingCandidate jarg1_);
  public final static native long MatchingCandidate_getScore(long jarg1, MatchingCandidate jarg1_);
  public final static native void delete_PinList(long jarg1);
  public final static native long new_PinList__SWIG_0(long jarg1, PinList jarg1_);
  public final static native long new_PinList__SWIG_1();
  /**
   * getNumPin gives the count that bounds the index passed to getPin on the next line.
   */
  public final static native long PinList_getNumPin(long jarg1, PinList jarg1_);
  public final static native String PinList_getPin(long jarg1, PinList jarg1_, long jarg2);
  public final static native void delete_MatchingSegment(long jarg1);
  public final static native void MatchingSegment_setScore(long jarg1, MatchingSegment jarg1_, long jarg2);
  public final static native long new_MatchingSegment__SWIG_0();
  public final static native long new_MatchingSegment__SWIG_1(long jarg1, MatchingSegment jarg1_);
  public final static native long MatchingSegment_getScore(long jarg1, MatchingSegment jarg1_);
  public final static native long MatchingSegment_getSearchIds__SWIG_0(long jarg1, MatchingSegment jarg1_);
  public final static native long MatchingSegment_getRefIds__SWIG_0(long jarg1, MatchingSegment jarg1_);
  public final static native void delete_MatchingSegmentId(long jarg1);
  /**
   * The three get/set pairs that follow expose the RegistrationId, SetId and position fields one
   * by one. The first two use long values and position uses int.
   */
  public final static native void MatchingSegmentId_RegistrationId_set(long jarg1, MatchingSegmentId jarg1_, long jarg2);
  public final static native long MatchingSegmentId_RegistrationId_get(long jarg1, MatchingSegmentId jarg1_);
  public final static native void MatchingSegmentId_SetId_set(long jarg1, MatchingSegmentId jarg1_, long jarg2);
  public final static native long MatchingSegmentId_SetId_get(long jarg1, MatchingSegmentId jarg1_);
  public final static native void MatchingSegmentId_position_set(long jarg1, MatchingSegmentId jarg1_, int jarg2);
  public final static native int MatchingSegmentId_position_get(long jarg1, MatchingSegmentId jarg1_);
  /**
   * The constructor's argument types, long, long and int, match the three field setters above in
   * declaration order.
   */
  public final static native long new_MatchingSegmentId__SWIG_0(long jarg1, long jarg2, int jarg3);
  public final static native long new_MatchingSegmentId__SWIG_1(long jarg1, MatchingSegmentId jarg1_);
  public final static native void delete_Buffer(long jarg1);
  public final static native long new_Buffer__SWIG_0();
  public final static native long new_Buffer__SWIG_1(long jarg1);
  public final static native long new_Buffer__SWIG_2(long jarg1, Buffer jarg1_);
  public final static native long Buffer_size(long jarg1, Buffer jarg1_);
  /**
   * Emptiness comes back as a short, not a Java boolean, so callers test it numerically. The
   * BiometricTemplate and Image isEmpty methods do the same, while BiometricSlot_isEmpty returns a
   * boolean.
   */
  public final static native short Buffer_isEmpty(long jarg1, Buffer jarg1_);
  public final static native void Buffer_resize(long jarg1, Buffer jarg1_, long jarg2);
  /**
   * copy and attach both pass a Java byte array into an existing Buffer handle. Java arrays reach
   * native code as references, so the native side reads them through JNI array calls.
   */
  public final static native void Buffer_copy(long jarg1, Buffer jarg1_, byte[] jarg2);
  public final static native void Buffer_attach(long jarg1, Buffer jarg1_, byte[] jarg2);
  /**
   * Takes only a buffer handle and returns a fresh Java byte array, the direction opposite to
   * Buffer_copy and new_Buffer with a byte array.
   */
  public final static native byte[] CopyBuffer(long jarg1);
  public final static native long new_Buffer__SWIG_3(byte[] jarg1);
  public final static native void delete_MatchingResultGroup(long jarg1);
  public final static native long new_MatchingResultGroup__SWIG_0();
  public final static native long new_MatchingResultGroup__SWIG_1(long jarg1, MatchingResultGroup jarg1_);
  public final static native void MatchingResultGroup_setScore(long jarg1, MatchingResultGroup jarg1_, long jarg2);
  public final static native long MatchingResultGroup_getScore(long jarg1, MatchingResultGroup jarg1_);
  public final static native long MatchingResultGroup_getSegmentCount(long jarg1, MatchingResultGroup jarg1_);
  public final static native long MatchingResultGroup_getSegment__SWIG_0(long jarg1, MatchingResultGroup jarg1_, long jarg2);
  /**
   * Adds a segment from a long plus two MatchingSegmentId values, each given as handle and
   * wrapper, and returns a long. The pairing means both id wrappers stay reachable for the call.
   */
  public final static native long MatchingResultGroup_addSegment(long jarg1, MatchingResultGroup jarg1_, long jarg2, long jarg3, MatchingSegmentId jarg4, long jarg5, MatchingSegmentId jarg6);
  public final static native void delete_AlphaFilterSet(long jarg1);
  public final static native long new_AlphaFilterSet__SWIG_0();
  public final static native long new_AlphaFilterSet__SWIG_1(long jarg1, AlphaFilterSet jarg1_);
  /**
   * Numeric and binary filters share the first three arguments after the set: a long, an int and a
   * long. They differ in the last: a plain long for the numeric form, a Buffer handle and wrapper
   * for the binary one.
   */
  public final static native void AlphaFilterSet_addNumericFilter(long jarg1, AlphaFilterSet jarg1_, long jarg2, int jarg3, long jarg4, long jarg5);
  public final static native void AlphaFilterSet_addBinaryFilter(long jarg1, AlphaFilterSet jarg1_, long jarg2, int jarg3, long jarg4, Buffer jarg5);
  public final static native long AlphaFilterSet_size(long jarg1, AlphaFilterSet jarg1_);
  public final static native void delete_MatchingResult(long jarg1);
  public final static native long new_MatchingResult__SWIG_0();
  public final static native long new_MatchingResult__SWIG_1(long jarg1, MatchingResult jarg1_);
  public final static native String MatchingResult_getSearchPin(long jarg1, MatchingResult jarg1_);
  public final static native void MatchingResult_setSearchPin(long jarg1, MatchingResult jarg1_, String jarg2);
  public final static native long MatchingResult_getScore(long jarg1, MatchingResult jarg1_);
  public final static native long MatchingResult_getCandidateCount(long jarg1, MatchingResult jarg1_);
  public final static native long MatchingResult_getCandidate__SWIG_0(long jarg1, MatchingResult jarg1_, long jarg2);
  /**
   * A candidate is added from a String and a long and comes back as a handle. getCandidateCount
   * and getCandidate read the list by index.
   */
  public final static native long MatchingResult_addCandidate(long jarg1, MatchingResult jarg1_, String jarg2, long jarg3);
  public final static native long MatchingResult_getDiagResData(long jarg1, MatchingResult jarg1_);
  public final static native long MatchingResult_getDiagRankData(long jarg1, MatchingResult jarg1_);
  public final static native void delete_BufferArray(long jarg1);
  public final static native long new_BufferArray();
  /**
   * BufferArray uses int for its size and index, while most other size methods here return long.
   */
  public final static native int BufferArray_size(long jarg1, BufferArray jarg1_);
  public final static native long BufferArray_get(long jarg1, BufferArray jarg1_, int jarg2);
  /**
   * A BufferArray grows either from an existing Buffer handle and wrapper or directly from a Java
   * byte array.
   */
  public final static native void BufferArray_attach__SWIG_0(long jarg1, BufferArray jarg1_, long jarg2, Buffer jarg3);
  public final static native void BufferArray_attach__SWIG_1(long jarg1, BufferArray jarg1_, byte[] jarg2);
  public final static native void delete_Matcher(long jarg1);
  /**
   * Three sub-base variants take an int and then two, one or no AlphaFilterSet arguments. Each
   * filter set is passed as handle plus wrapper.
   */
  public final static native void Matcher_createSubBase__SWIG_0(long jarg1, Matcher jarg1_, int jarg2, long jarg3, AlphaFilterSet jarg4, long jarg5, AlphaFilterSet jarg6) throws MorphoLiteException;
  public final static native void Matcher_createSubBase__SWIG_1(long jarg1, Matcher jarg1_, int jarg2, long jarg3, AlphaFilterSet jarg4) throws MorphoLiteException;
  public final static native void Matcher_createSubBase__SWIG_2(long jarg1, Matcher jarg1_, int jarg2) throws MorphoLiteException;
  public final static native void Matcher_deleteSubBase(long jarg1, Matcher jarg1_, int jarg2) throws MorphoLiteException;
  public final static native void Matcher_selectPinForDiag(long jarg1, Matcher jarg1_, String jarg2) throws MorphoLiteException;
  public final static native void Matcher_unselectAllPinsForDiag(long jarg1, Matcher jarg1_) throws MorphoLiteException;
  /**
   * The MFU calls either set a count explicitly or select the automatic mode. getNbPerson returns
   * void, so any values it yields can reach Java only through the InternalNbPerson handle it
   * receives, whose fields the InternalNbPerson accessors read.
   */
  public final static native void Matcher_MFU_setNbPerson(long jarg1, Matcher jarg1_, long jarg2) throws MorphoLiteException;
  public final static native void Matcher_MFU_setNbPersonAuto(long jarg1, Matcher jarg1_) throws MorphoLiteException;
  public final static native void Matcher_MFU_getNbPerson(long jarg1, Matcher jarg1_, long jarg2, InternalNbPerson jarg3) throws MorphoLiteException;
  public final static native void Matcher_MFU_setCounter(long jarg1, Matcher jarg1_, String jarg2, long jarg3) throws MorphoLiteException;
  public final static native long Matcher_MFU_getCounter(long jarg1, Matcher jarg1_, String jarg2) throws MorphoLiteException;
  public final static native void Matcher_getPinList(long jarg1, Matcher jarg1_, long jarg2, PinList jarg3) throws MorphoLiteException;
  /**
   * This is the only use of BigInteger in the class, and the sole reason for the import. A
   * BigInteger can carry counts beyond Long.MAX_VALUE, which a long return could not.
   */
  public final static native BigInteger Matcher_getNbItem(long jarg1, Matcher jarg1_) throws MorphoLiteException;
  /**
   * Returns void and receives an Item and a Buffer, each as handle plus wrapper. Output can reach
   * Java only through those objects.
   */
  public final static native void Matcher_projectItem(long jarg1, Matcher jarg1_, long jarg2, Item jarg3, long jarg4, Buffer jarg5) throws MorphoLiteException;
  /**
   * Items go in as a byte array and come out or are removed by a String key, the same type
   * Item_getPin returns. readItem fills the Buffer it is given.
   */
  public final static native void Matcher_insertItem(long jarg1, Matcher jarg1_, byte[] jarg2) throws MorphoLiteException;
  public final static native void Matcher_removeItem(long jarg1, Matcher jarg1_, String jarg2) throws MorphoLiteException;
  public final static native void Matcher_readItem(long jarg1, Matcher jarg1_, String jarg2, long jarg3, Buffer jarg4) throws MorphoLiteException;
  /**
   * Identification takes an Item, then a plain long, then a MatchingResult and a Stats, each as
   * handle plus wrapper. It returns void, so candidates and timings can reach Java only through
   * those two objects.
   */
  public final static native void Matcher_identify(long jarg1, Matcher jarg1_, long jarg2, Item jarg3, long jarg4, long jarg5, MatchingResult jarg6, long jarg7, Stats jarg8) throws MorphoLiteException;
  /**
   * The access-control form returns a long instead of filling a MatchingResult. It also takes a
   * BufferArray, and the InternalAccessControlResult accessors below read a similar result shape.
   */
  public final static native long Matcher_identifyAccessControl(long jarg1, Matcher jarg1_, long jarg2, Item jarg3, long jarg4, long jarg5, long jarg6, long jarg7, Stats jarg8, long jarg9, BufferArray jarg10) throws MorphoLiteException;
  /**
   * authenticate comes in two forms: the first fills a MatchingResult and returns void, the second
   * returns a long directly. Both compare two Item handles.
   */
  public final static native void Matcher_authenticate__SWIG_0(long jarg1, Matcher jarg1_, long jarg2, Item jarg3, long jarg4, Item jarg5, long jarg6, long jarg7, MatchingResult jarg8) throws MorphoLiteException;
  public final static native long Matcher_authenticate__SWIG_1(long jarg1, Matcher jarg1_, long jarg2, Item jarg3, long jarg4, Item jarg5, long jarg6) throws MorphoLiteException;
  public final static native long Matcher_authenticateAccessControl(long jarg1, Matcher jarg1_, long jarg2, Item jarg3, long jarg4, Item jarg5, long jarg6, long jarg7, BufferArray jarg8) throws MorphoLiteException;
  public final static native void delete_Item(long jarg1);
  /**
   * An Item is built from a String alone. Registrations are then added and looked up by long id
   * through the methods below.
   */
  public final static native long new_Item__SWIG_0(String jarg1);
  public final static native long new_Item__SWIG_1(long jarg1, Item jarg1_);
  public final static native String Item_getPin(long jarg1, Item jarg1_);
  public final static native long Item_getNbRegistrations(long jarg1, Item jarg1_);
  public final static native long Item_getAlphaFilters__SWIG_0(long jarg1, Item jarg1_);
  public final static native long Item_getRegistration(long jarg1, Item jarg1_, long jarg2);
  public final static native long Item_addRegistration(long jarg1, Item jarg1_, long jarg2);
  public final static native long Item_findRegistrationById(long jarg1, Item jarg1_, long jarg2);
  public final static native void delete_MinutiaeExtractor(long jarg1);
  /**
   * Minutiae extraction takes an Image and optionally an int, returns a handle, and declares
   * MorphoLiteException.
   */
  public final static native long MinutiaeExtractor_do_extract__SWIG_0(long jarg1, MinutiaeExtractor jarg1_, long jarg2, Image jarg3) throws MorphoLiteException;
  public final static native long MinutiaeExtractor_do_extract__SWIG_1(long jarg1, MinutiaeExtractor jarg1_, long jarg2, Image jarg3, int jarg4) throws MorphoLiteException;
  /**
   * Consolidation takes a FingerPrintTemplateArray and a Java int array. Unlike extraction, it
   * declares no checked exception.
   */
  public final static native long MinutiaeExtractor_do_consolidate(long jarg1, MinutiaeExtractor jarg1_, long jarg2, FingerPrintTemplateArray jarg3, int[] jarg4);
  public final static native void delete_BiometricTemplate(long jarg1);
  /**
   * Validity comes back as a boolean, while emptiness on the next line is a short. The two checks
   * therefore need different tests in Java.
   */
  public final static native boolean BiometricTemplate_Isvalid(long jarg1, BiometricTemplate jarg1_);
  public final static native short BiometricTemplate_isEmpty(long jarg1, BiometricTemplate jarg1_);
  public final static native long BiometricTemplate_getTemplateBuffer(long jarg1, BiometricTemplate jarg1_);
  public final static native int BiometricTemplate_getBiometry(long jarg1, BiometricTemplate jarg1_);
  public final static native short BiometricTemplate_getImageQuality(long jarg1, BiometricTemplate jarg1_);
  public final static native short BiometricTemplate_getCoderQuality(long jarg1, BiometricTemplate jarg1_);
  public final static native void delete_Image(long jarg1);
  public final static native long new_Image__SWIG_0();
  /**
   * Image constructors take an int, two longs and a float, optionally a second int, or a single
   * int. The Image getters expose width, height, resolution, color space and format through the
   * same handles.
   */
  public final static native long new_Image__SWIG_1(int jarg1, long jarg2, long jarg3, float jarg4);
  public final static native long new_Image__SWIG_2(int jarg1, long jarg2, long jarg3, float jarg4, int jarg5);
  public final static native long new_Image__SWIG_3(int jarg1);
  public final static native long new_Image__SWIG_4(long jarg1, Image jarg1_);
  public final static native long Image_getBuffer(long jarg1, Image jarg1_);
  public final static native long Image_getWidth(long jarg1, Image jarg1_);
  public final static native long Image_getHeight(long jarg1, Image jarg1_);
  public final static native float Image_getResolution(long jarg1, Image jarg1_);
  public final static native int Image_getColorSpace(long jarg1, Image jarg1_);
  public final static native int Image_getImageFormat(long jarg1, Image jarg1_);
  /**
   * swap takes two Image handles and their wrappers, so both wrappers stay reachable while native
   * code exchanges their contents.
   */
  public final static native void Image_swap(long jarg1, Image jarg1_, long jarg2, Image jarg3);
  /**
   * An image buffer can be set from a Buffer handle and wrapper or straight from a Java byte
   * array.
   */
  public final static native void Image_setBuffer__SWIG_0(long jarg1, Image jarg1_, long jarg2, Buffer jarg3);
  public final static native void Image_setBuffer__SWIG_1(long jarg1, Image jarg1_, byte[] jarg2);
  public final static native void Image_setResolution(long jarg1, Image jarg1_, float jarg2);
  public final static native short Image_isEmpty(long jarg1, Image jarg1_);
  public final static native int Image_getStride(long jarg1, Image jarg1_);
  /**
   * Conversion takes an int and returns a handle to another object rather than changing the
   * receiver through a void call.
   */
  public final static native long Image_convertToRaw(long jarg1, Image jarg1_, int jarg2);
  public final static native void delete_Stats(long jarg1);
  public final static native long new_Stats();
  /**
   * Stats exposes two double fields, one for extraction and one for matching. identify and
   * identifyAccessControl receive a Stats handle.
   */
  public final static native double Stats_m_timeExtract_get(long jarg1, Stats jarg1_);
  public final static native void Stats_m_timeExtract_set(long jarg1, Stats jarg1_, double jarg2);
  public final static native double Stats_m_timeMatch_get(long jarg1, Stats jarg1_);
  public final static native void Stats_m_timeMatch_set(long jarg1, Stats jarg1_, double jarg2);
  public final static native void delete_InternalAccessControlResult(long jarg1);
  /**
   * The Outcome field is an int, while MatchingResult and NewAntiLatencyBuffer are set from handle
   * plus wrapper and read back as bare handles.
   */
  public final static native void InternalAccessControlResult_Outcome_set(long jarg1, InternalAccessControlResult jarg1_, int jarg2);
  public final static native int InternalAccessControlResult_Outcome_get(long jarg1, InternalAccessControlResult jarg1_);
  public final static native void InternalAccessControlResult_MatchingResult_set(long jarg1, InternalAccessControlResult jarg1_, long jarg2, MatchingResult jarg3);
  public final static native long InternalAccessControlResult_MatchingResult_get(long jarg1, InternalAccessControlResult jarg1_);
  public final static native void InternalAccessControlResult_NewAntiLatencyBuffer_set(long jarg1, InternalAccessControlResult jarg1_, long jarg2, Buffer jarg3);
  public final static native long InternalAccessControlResult_NewAntiLatencyBuffer_get(long jarg1, InternalAccessControlResult jarg1_);
  public final static native long new_InternalAccessControlResult();
  public final static native void delete_InternalNbPerson(long jarg1);
  public final static native long new_InternalNbPerson();
  /**
   * internalThreshold and numPerson are plain long fields, each with a set/get pair.
   */
  public final static native void InternalNbPerson_internalThreshold_set(long jarg1, InternalNbPerson jarg1_, long jarg2);
  public final static native long InternalNbPerson_internalThreshold_get(long jarg1, InternalNbPerson jarg1_);
  public final static native void InternalNbPerson_numPerson_set(long jarg1, InternalNbPerson jarg1_, long jarg2);
  public final static native long InternalNbPerson_numPerson_get(long jarg1, InternalNbPerson jarg1_);
  public final static native void delete_InternalNativeLogListener(long jarg1);
  public final static native long new_InternalNativeLogListener();
  /**
   * Accepts any Java object and returns a listener handle. A JNI local reference is valid only
   * during the call, so native code that uses this object after returning must hold its own global
   * reference to it.
   */
  public final static native long InternalNativeLogListener_create(Object controlBlock);
  public final static native void delete_InternalNativeScenarioListener(long jarg1);
  public final static native long new_InternalNativeScenarioListener();
  /**
   * record receives a long and a Buffer handle and wrapper for the scenario listener, and returns
   * void.
   */
  public final static native void InternalNativeScenarioListener_record(long jarg1, InternalNativeScenarioListener jarg1_, long jarg2, Buffer jarg3);
  public final static native long InternalNativeScenarioListener_create(Object controlBlock);
  public final static native void delete_Registration(long jarg1);
  /**
   * A Registration is built from a single long. getId, getNbSet and getBiometricSet read back what
   * the add methods create.
   */
  public final static native long new_Registration__SWIG_0(long jarg1);
  public final static native long new_Registration__SWIG_1(long jarg1, Registration jarg1_);
  public final static native long Registration_getId(long jarg1, Registration jarg1_);
  public final static native long Registration_getAlphaFilters__SWIG_0(long jarg1, Registration jarg1_);
  public final static native long Registration_getNbSet(long jarg1, Registration jarg1_);
  public final static native long Registration_getBiometricSet__SWIG_0(long jarg1, Registration jarg1_, long jarg2);
  /**
   * Finger, face and iris sets are each added from a long and returned as a handle.
   * findBiometricSetById searches the registration's sets by long id.
   */
  public final static native long Registration_addFingerSet(long jarg1, Registration jarg1_, long jarg2);
  public final static native long Registration_addFaceSet(long jarg1, Registration jarg1_, long jarg2);
  public final static native long Registration_addIrisSet(long jarg1, Registration jarg1_, long jarg2);
  public final static native long Registration_findBiometricSetById(long jarg1, Registration jarg1_, long jarg2);
  public final static native long BiometricSet_getId(long jarg1, BiometricSet jarg1_);
  public final static native int BiometricSet_getType(long jarg1, BiometricSet jarg1_);
  public final static native void delete_BiometricSet(long jarg1);
  public final static native void delete_BiometricSlot(long jarg1);
  /**
   * A slot's emptiness is a Java boolean, and its position is an int that can be read and set.
   */
  public final static native boolean BiometricSlot_isEmpty(long jarg1, BiometricSlot jarg1_);
  public final static native int BiometricSlot_getPosition(long jarg1, BiometricSlot jarg1_);
  public final static native void BiometricSlot_setPosition(long jarg1, BiometricSlot jarg1_, int jarg2);
  public final static native long BiometricSlot_getImage__SWIG_0(long jarg1, BiometricSlot jarg1_);
  public final static native long BiometricSlot_getBiometricTemplate__SWIG_0(long jarg1, BiometricSlot jarg1_);
  public final static native int BiometricSlot_getBiometry(long jarg1, BiometricSlot jarg1_);
  public final static native void delete_FingerSlot(long jarg1);
  public final static native long new_FingerSlot__SWIG_0();
  public final static native long new_FingerSlot__SWIG_1(int jarg1);
  public final static native long new_FingerSlot__SWIG_2(long jarg1, FingerSlot jarg1_);
  public final static native long FingerSlot_getTemplate__SWIG_0(long jarg1, FingerSlot jarg1_);
  public final static native int FingerSlot_getBiometry(long jarg1, FingerSlot jarg1_);
  /**
   * Takes only a handle and returns one, with no wrapper and no exception. The FingerSet,
   * FingerPrintTemplate, Face and Iris methods with the same suffix have the same form.
   */
  public final static native long FingerSlot_SWIGUpcast(long jarg1);
  public final static native void delete_FingerSet(long jarg1);
  public final static native long new_FingerSet__SWIG_0(long jarg1);
  public final static native long new_FingerSet__SWIG_1(long jarg1, FingerSet jarg1_);
  public final static native long FingerSet_size(long jarg1, FingerSet jarg1_);
  public final static native long FingerSet_add(long jarg1, FingerSet jarg1_, int jarg2);
  public final static native long FingerSet_get__SWIG_0(long jarg1, FingerSet jarg1_, long jarg2);
  public final static native long FingerSet_SWIGUpcast(long jarg1);
  public final static native void delete_FingerPrintTemplate(long jarg1);
  public final static native long new_FingerPrintTemplate__SWIG_0();
  /**
   * A fingerprint template is built or reset from a Buffer handle and wrapper plus an int format
   * value. getFormat reads that format back.
   */
  public final static native long new_FingerPrintTemplate__SWIG_1(long jarg1, Buffer jarg1_, int jarg2);
  public final static native long FingerPrintTemplate_getNbPK(long jarg1, FingerPrintTemplate jarg1_);
  public final static native void FingerPrintTemplate_set(long jarg1, FingerPrintTemplate jarg1_, long jarg2, Buffer jarg3, int jarg4);
  public final static native boolean FingerPrintTemplate_Isvalid(long jarg1, FingerPrintTemplate jarg1_);
  public final static native int FingerPrintTemplate_getBiometry(long jarg1, FingerPrintTemplate jarg1_);
  public final static native int FingerPrintTemplate_getFormat(long jarg1, FingerPrintTemplate jarg1_);
  public final static native short FingerPrintTemplate_getImageQuality(long jarg1, FingerPrintTemplate jarg1_);
  public final static native short FingerPrintTemplate_getCoderQuality(long jarg1, FingerPrintTemplate jarg1_);
  public final static native long FingerPrintTemplate_SWIGUpcast(long jarg1);
  public final static native void delete_FingerPrintTemplateArray(long jarg1);
  public final static native long new_FingerPrintTemplateArray__SWIG_0();
  public final static native long new_FingerPrintTemplateArray__SWIG_1(long jarg1);
  public final static native int FingerPrintTemplateArray_size(long jarg1, FingerPrintTemplateArray jarg1_);
  public final static native long FingerPrintTemplateArray_get(long jarg1, FingerPrintTemplateArray jarg1_, int jarg2);
  public final static native void delete_FaceExtractor(long jarg1);
  /**
   * Face and iris extraction share one shape: an int, then an Image as handle plus wrapper. Each
   * returns a handle and declares MorphoLiteException.
   */
  public final static native long FaceExtractor_do_extract(long jarg1, FaceExtractor jarg1_, int jarg2, long jarg3, Image jarg4) throws MorphoLiteException;
  public final static native void delete_FaceTemplate(long jarg1);
  public final static native long new_FaceTemplate__SWIG_0();
  public final static native long new_FaceTemplate__SWIG_1(long jarg1, FaceTemplate jarg1_);
  public final static native void FaceTemplate_set(long jarg1, FaceTemplate jarg1_, long jarg2, Buffer jarg3);
  public final static native boolean FaceTemplate_Isvalid(long jarg1, FaceTemplate jarg1_);
  public final static native int FaceTemplate_getBiometry(long jarg1, FaceTemplate jarg1_);
  public final static native short FaceTemplate_getImageQuality(long jarg1, FaceTemplate jarg1_);
  public final static native short FaceTemplate_getCoderQuality(long jarg1, FaceTemplate jarg1_);
  public final static native long FaceTemplate_SWIGUpcast(long jarg1);
  public final static native void delete_FaceTemplateArray(long jarg1);
  public final static native long new_FaceTemplateArray__SWIG_0();
  public final static native long new_FaceTemplateArray__SWIG_1(long jarg1);
  public final static native int FaceTemplateArray_size(long jarg1, FaceTemplateArray jarg1_);
  public final static native long FaceTemplateArray_get(long jarg1, FaceTemplateArray jarg1_, int jarg2);
  public final static native void delete_FaceSet(long jarg1);
  public final static native long new_FaceSet__SWIG_0(long jarg1);
  public final static native long new_FaceSet__SWIG_1(long jarg1, FaceSet jarg1_);
  public final static native long FaceSet_size(long jarg1, FaceSet jarg1_);
  public final static native long FaceSet_add(long jarg1, FaceSet jarg1_, int jarg2);
  public final static native long FaceSet_get(long jarg1, FaceSet jarg1_, long jarg2);
  public final static native long FaceSet_SWIGUpcast(long jarg1);
  public final static native long FaceSlot_getTemplate__SWIG_0(long jarg1, FaceSlot jarg1_);
  public final static native long FaceSlot_SWIGUpcast(long jarg1);
  public final static native void delete_FaceSlot(long jarg1);
  public final static native void delete_IrisExtractor(long jarg1);
  public final static native long IrisExtractor_do_extract(long jarg1, IrisExtractor jarg1_, int jarg2, long jarg3, Image jarg4) throws MorphoLiteException;
  public final static native void delete_IrisTemplate(long jarg1);
  public final static native long new_IrisTemplate__SWIG_0();
  public final static native long new_IrisTemplate__SWIG_1(long jarg1, IrisTemplate jarg1_);
  public final static native void IrisTemplate_set(long jarg1, IrisTemplate jarg1_, long jarg2, Buffer jarg3);
  public final static native boolean IrisTemplate_Isvalid(long jarg1, IrisTemplate jarg1_);
  public final static native int IrisTemplate_getBiometry(long jarg1, IrisTemplate jarg1_);
  public final static native short IrisTemplate_getImageQuality(long jarg1, IrisTemplate jarg1_);
  public final static native short IrisTemplate_getCoderQuality(long jarg1, IrisTemplate jarg1_);
  public final static native long IrisTemplate_SWIGUpcast(long jarg1);
  public final static native void delete_IrisTemplateArray(long jarg1);
  public final static native long new_IrisTemplateArray__SWIG_0();
  public final static native long new_IrisTemplateArray__SWIG_1(long jarg1);
  public final static native int IrisTemplateArray_size(long jarg1, IrisTemplateArray jarg1_);
  public final static native long IrisTemplateArray_get(long jarg1, IrisTemplateArray jarg1_, int jarg2);
  public final static native long IrisSet_size(long jarg1, IrisSet jarg1_);
  public final static native long IrisSet_add(long jarg1, IrisSet jarg1_, int jarg2);
  public final static native long IrisSet_get__SWIG_0(long jarg1, IrisSet jarg1_, long jarg2);
  public final static native void delete_IrisSet(long jarg1);
  public final static native long new_IrisSet__SWIG_0(long jarg1);
  public final static native long new_IrisSet__SWIG_1(long jarg1, IrisSet jarg1_);
  public final static native long IrisSet_SWIGUpcast(long jarg1);
  public final static native long IrisSlot_getTemplate__SWIG_0(long jarg1, IrisSlot jarg1_);
  public final static native int IrisSlot_getBiometry(long jarg1, IrisSlot jarg1_);
  public final static native long IrisSlot_SWIGUpcast(long jarg1);
  public final static native void delete_IrisSlot(long jarg1);
  public final static native long new_IrisSlot__SWIG_0();
  public final static native long new_IrisSlot__SWIG_1(int jarg1);
  public final static native long new_IrisSlot__SWIG_2(long jarg1, IrisSlot jarg1_);
  public final static native void delete_TemplateConverter(long jarg1);
  /**
   * The first convert variant reads one FingerPrintTemplate and writes another, with four extra
   * longs and four ints. The second pairs a template with an Image. Neither declares
   * MorphoLiteException.
   */
  public final static native void TemplateConverter_convert__SWIG_0(long jarg1, TemplateConverter jarg1_, long jarg2, FingerPrintTemplate jarg3, int jarg4, long jarg5, FingerPrintTemplate jarg6, long jarg7, long jarg8, long jarg9, long jarg10, int jarg11, int jarg12, int jarg13, int jarg14);
  public final static native void TemplateConverter_convert__SWIG_1(long jarg1, TemplateConverter jarg1_, long jarg2, FingerPrintTemplate jarg3, long jarg4, Image jarg5);
  public final static native void delete_Version(long jarg1);
  /**
   * Version holds a String details field and four long numeric fields, each with a get/set pair,
   * as read through MorphoLite_getVersion's handle.
   */
  public final static native String Version_details_get(long jarg1, Version jarg1_);
  public final static native void Version_details_set(long jarg1, Version jarg1_, String jarg2);
  public final static native long Version_major_get(long jarg1, Version jarg1_);
  public final static native void Version_major_set(long jarg1, Version jarg1_, long jarg2);
  public final static native long Version_minor_get(long jarg1, Version jarg1_);
  public final static native void Version_minor_set(long jarg1, Version jarg1_, long jarg2);
  public final static native long Version_patch_get(long jarg1, Version jarg1_);
  public final static native void Version_patch_set(long jarg1, Version jarg1_, long jarg2);
  public final static native long Version_revision_get(long jarg1, Version jarg1_);
  public final static native void Version_revision_set(long jarg1, Version jarg1_, long jarg2);
  public final static native long new_Version();

  static {
    // Runs once, during class initialization, which any first call to a static method here
    // triggers, so the library is loaded before any native method can be invoked. The name maps to
    // the platform file through System.mapLibraryName, for example libMorphoLite.so on Linux and
    // MorphoLite.dll on Windows, and is searched in java.library.path. If loading fails, the
    // UnsatisfiedLinkError propagates unwrapped because it is an Error, and later uses of the
    // class fail with NoClassDefFoundError.
    System.loadLibrary("MorphoLite");
  }
}
