/*
 * Face-specific set that keeps its own native pointer beside the upcast base pointer held by
 * BiometricSet, adds slots at positions and reads them back by index.
 */
package com.jalravik.rt.MorphoLite;

public class FaceSet extends BiometricSet {
    /**
     * Pointer to the face set itself; the base class holds the pointer returned by
     * FaceSet_SWIGUpcast.
     */
    private long swigCPtr;
    
    protected FaceSet(long cPtr, boolean cMemoryOwn) {
        super(MLJNI.FaceSet_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }
    
    protected static long getCPtr(FaceSet obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
        delete();
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                MLJNI.delete_FaceSet(swigCPtr);
            }
            swigCPtr = 0;
        }
        // Ownership was cleared above, so the base delete only zeroes its pointer and the native
        // set is freed once.
        super.delete();
    }
    
    public FaceSet(long id) {
        this(MLJNI.new_FaceSet__SWIG_0(id), true);
    }
    
    public FaceSet(FaceSet faceSet) {
        this(MLJNI.new_FaceSet__SWIG_1(getCPtr(faceSet), faceSet), true);
    }
    
    public FaceSlot add(BiometricLocation position) {
        long cPtr = MLJNI.FaceSet_add(swigCPtr, this, position.swigValue());
        FaceSlot ret = null;
        if (cPtr != 0) {
            ret = new FaceSlot(cPtr, false);
            // The slot borrows the set's memory, so it keeps the set reachable.
            ret.addReference(this);
        }
        return ret;
    }
    
    public FaceSlot get(long index) {
        long cPtr = MLJNI.FaceSet_get(swigCPtr, this, index);
        FaceSlot ret = null;
        if (cPtr!= 0) {
            ret = new FaceSlot(cPtr, false);
            ret.addReference(this);
        }
        return ret;
    }
    
    public long size() {
        return MLJNI.FaceSet_size(swigCPtr, this);
    }
}
