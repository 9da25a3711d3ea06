/*
 * Wraps a native image. It can be built empty, from a color space, size and resolution with an
 * optional stride, from an image format, or as a copy of another image. Getters and setters pass
 * the native pointer to MLJNI, and the two nested enums translate color space and format codes.
 * Pixel data moves as Buffer wrappers or a Java byte array, and delete ends the native image only
 * when this wrapper owns it.
 */
package com.jalravik.rt.MorphoLite;

public class Image {
  private long swigCPtr;
  
  protected Image(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Image obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The ownership flag is cleared before the native delete and the pointer is zeroed after it, so
   * repeated calls, such as an explicit one followed by finalize, free the image at most once; a
   * non-owning wrapper just drops its pointer.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_Image(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Holds a strong reference to the parent passed to addReference, so the parent stays reachable
   * for as long as this wrapper is.
   */
  private Object reference;
  protected void addReference(Object parent) {
    reference = parent;
  }
  
  protected boolean swigCMemOwn;
  
  @SuppressWarnings("unused")
  public enum HLImageFormat {
    HL_Raw;

    public final int swigValue() {
      return swigValue;
    }

    public static HLImageFormat swigToEnum(int swigValue) {
      HLImageFormat[] swigValues = HLImageFormat.class.getEnumConstants();
      // Each of the two nested enums has a single constant with code 0, HL_Raw here and HL_Mono
      // below, so the fast path handles 0 and any other code passes through the scan to the
      // exception.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HLImageFormat swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HLImageFormat.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private HLImageFormat() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private HLImageFormat(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private HLImageFormat(HLImageFormat swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  
  @SuppressWarnings("unused")
  public enum HLColorSpace {
    HL_Mono;

    public final int swigValue() {
      return swigValue;
    }

    public static HLColorSpace swigToEnum(int swigValue) {
      HLColorSpace[] swigValues = HLColorSpace.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HLColorSpace swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HLColorSpace.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private HLColorSpace() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private HLColorSpace(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private HLColorSpace(HLColorSpace swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  
  public Image() {
    this(MLJNI.new_Image__SWIG_0(), true);
  }
  
  public Image(HLColorSpace i__colorSpace, long i__width, long i__height, float i__resolutionDPI) {
    this(MLJNI.new_Image__SWIG_1(i__colorSpace.swigValue(), i__width, i__height, i__resolutionDPI), true);
  }
  
  public Image(HLColorSpace i__colorSpace, long i__width, long i__height, float i__resolutionDPI, int i__stride) {
    this(MLJNI.new_Image__SWIG_2(i__colorSpace.swigValue(), i__width, i__height, i__resolutionDPI, i__stride), true);
  }
  
  public Image(HLImageFormat i__imageFormat) {
    this(MLJNI.new_Image__SWIG_3(i__imageFormat.swigValue()), true);
  }
  
  public Image(Image i__HLImage) {
    this(MLJNI.new_Image__SWIG_4(Image.getCPtr(i__HLImage), i__HLImage), true);
  }
  
  public Buffer getBuffer() {
    // A new Buffer wrapper with ownership false is built on every call, instead of one cached
    // copy.
    return new Buffer(MLJNI.Image_getBuffer(swigCPtr, this), false);
  }
  
  public HLImageFormat getImageFormat() {
    return HLImageFormat.swigToEnum(MLJNI.Image_getImageFormat(swigCPtr, this));
  }
  
  public HLColorSpace getColorSpace() {
    return HLColorSpace.swigToEnum(MLJNI.Image_getColorSpace(swigCPtr, this));
  }
  
  public long getWidth() {
    return MLJNI.Image_getWidth(swigCPtr, this);
  }
  
  public long getHeight() {
    return MLJNI.Image_getHeight(swigCPtr, this);
  }
  
  public int getStride() {
    return MLJNI.Image_getStride(swigCPtr, this);
  }
  
  public float getResolution() {
    return MLJNI.Image_getResolution(swigCPtr, this);
  }
  
  public void setResolution(float i__resolution) {
    MLJNI.Image_setResolution(swigCPtr, this, i__resolution);
  }
  
  public void setBuffer(Buffer i__buffer) {
    MLJNI.Image_setBuffer__SWIG_0(swigCPtr, this, Buffer.getCPtr(i__buffer), i__buffer);
  }
  
  public short isEmpty() {
    // The native short is returned as it stands and is not mapped to a boolean.
    return MLJNI.Image_isEmpty(swigCPtr, this);
  }
  
  public static Image convertToRaw(Image i__image, HLColorSpace i__outputColorSpace) {
    // A zero pointer from the native conversion becomes null; otherwise the result is wrapped with
    // ownership false, so its delete only drops the pointer.
    long cPtr = MLJNI.Image_convertToRaw(Image.getCPtr(i__image), i__image, i__outputColorSpace.swigValue());
    return (cPtr == 0) ? null : new Image(cPtr, false);
  }
  
  public void swap(Image Right) {
    MLJNI.Image_swap(swigCPtr, this, Image.getCPtr(Right), Right);
  }
  
  public void setBuffer(byte[] buffer) {
    // This overload passes the Java byte array itself to the native call instead of a Buffer
    // pointer.
    MLJNI.Image_setBuffer__SWIG_1(swigCPtr, this, buffer);
  }
  
}
