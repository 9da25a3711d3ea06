/*
 * Face template wrapper that can be created empty, copied from another face template or filled
 * from a Buffer. It reports kind, validity and quality through face-specific native calls that
 * hide the base versions.
 */
package com.jalravik.rt.MorphoLite;

public class FaceTemplate extends BiometricTemplate {
    private long swigCPtr;
    
    protected FaceTemplate(long cPtr, boolean cMemoryOwn) {
        super(MLJNI.FaceTemplate_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }
    
    protected static long getCPtr(FaceTemplate obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
        delete();
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                MLJNI.delete_FaceTemplate(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }
    
    public FaceTemplate() {
        this(MLJNI.new_FaceTemplate__SWIG_0(), true);
    }
    
    public FaceTemplate(FaceTemplate faceTemplate) {
        this(MLJNI.new_FaceTemplate__SWIG_1(getCPtr(faceTemplate), faceTemplate), true);
    }
    
    /**
     * A null buffer is passed as pointer 0; the buffer object is also passed so it stays reachable
     * during the native call.
     */
    public void set(Buffer templateBuffer) {
        MLJNI.FaceTemplate_set(swigCPtr, this, Buffer.getCPtr(templateBuffer), templateBuffer);
    }
    
    /**
     * Overrides the base method so the face-specific native call runs on this class's own pointer.
     */
    public BiometricModality getBiometry() {
        return BiometricModality.swigToEnum(MLJNI.FaceTemplate_getBiometry(swigCPtr, this));
    }
    
    public boolean Isvalid() {
        return MLJNI.FaceTemplate_Isvalid(swigCPtr, this);
    }
    
    public short getImageQuality() {
        return MLJNI.FaceTemplate_getImageQuality(swigCPtr, this);
    }
    
    public short getCoderQuality() {
        return MLJNI.FaceTemplate_getCoderQuality(swigCPtr, this);
    }
}
