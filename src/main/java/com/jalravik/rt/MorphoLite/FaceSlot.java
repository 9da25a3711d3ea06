/*
 * Face slot wrapper that adds access to the slot's face template on top of the base slot
 * operations.
 */
package com.jalravik.rt.MorphoLite;

public class FaceSlot extends BiometricSlot {
    private long swigCPtr;
    
    protected FaceSlot(long cPtr, boolean cMemoryOwn) {
        super(MLJNI.FaceSlot_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }
    
    protected static long getCPtr(FaceSlot obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
        delete();
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                MLJNI.delete_FaceSlot(swigCPtr);
            }
            swigCPtr = 0;
        }
        // Runs after this class has cleared ownership, so the base call does not free the same
        // native slot again.
        super.delete();
    }
    
    public FaceTemplate getTemplate() {
        long cPtr = MLJNI.FaceSlot_getTemplate__SWIG_0(swigCPtr, this);
        FaceTemplate ret = null;
        // A slot with no template gives null rather than a wrapper.
        if (cPtr != 0) {
            ret = new FaceTemplate(cPtr, false);
            ret.addReference(this);
        }
        return ret;
    }
}
