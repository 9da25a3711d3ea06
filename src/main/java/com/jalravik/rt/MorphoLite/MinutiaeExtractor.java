package com.jalravik.rt.MorphoLite;

import java.util.List;

/**
The minutiae extractor from finger print image.
*/
public class MinutiaeExtractor {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MinutiaeExtractor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MinutiaeExtractor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MinutiaeExtractor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }







  /**
    Extract minutiae from the image.

    @param image The image in where the minutiae will be extracted
    @return a list of extracted minutiae. Null if extraction has failed.
  */
  public List<FingerPrintTemplate> extract(Image image)
    throws MorphoLiteException
  {
    // The returned FingerPrintTemplateArray is itself the list. It owns the native templates, so
    // they are freed with it.
    return do_extract(image);
  }

  /**
    Extract minutiae from the image.

    @param image The image in where the minutiae will be extracted
    @param outputFormat the output format of the template.
    @return a list of extracted minutiae. Null if extraction failed.
  */
  public List<FingerPrintTemplate> extract(Image image, FingerTemplateFormat outputFormat)
    throws MorphoLiteException
  {
    return do_extract(image, outputFormat);
  }

  /**
    Consolidate templates.

    @param templates input list of template
    @return consolidated and best template.
  */
  public ConsolidationResult consolidate(FingerPrintTemplateArray templates)
    throws MorphoLiteException
  {
    // This one-slot array is the out-parameter that the native call fills with the best index.
    int[] bestTemplateIndex = new int[1];
    List<FingerPrintTemplate> consolidatedTemplates = do_consolidate(templates, bestTemplateIndex);
    return new ConsolidationResult(consolidatedTemplates, bestTemplateIndex[0]);
  }



  /**
   * Holds the list as given, not a copy. bestTemplateIndex must be in range for getBestTemplate
   * unless the list is empty.
   */
  public static class ConsolidationResult {
    public final List<FingerPrintTemplate> consolidatedTemplates;
    public final int bestTemplateIndex;
    public FingerPrintTemplate getBestTemplate() {
      // An empty list gives null instead of an index error. For example, 3 templates with index 1
      // give the second one.
      return consolidatedTemplates.size() == 0
        ? null
        : consolidatedTemplates.get(bestTemplateIndex);
    }
    public ConsolidationResult(List<FingerPrintTemplate> templates, int index) {
      this.consolidatedTemplates = templates;
      this.bestTemplateIndex = index;
    }
  }

/**
 * Native 0 means no result and maps to null. Otherwise the array owns its native memory.
 */
private FingerPrintTemplateArray do_extract(Image image) throws MorphoLiteException {
    long cPtr = MLJNI.MinutiaeExtractor_do_extract__SWIG_0(swigCPtr, this, Image.getCPtr(image), image);
    return (cPtr == 0) ? null : new FingerPrintTemplateArray(cPtr, true);
  }

  private FingerPrintTemplateArray do_extract(Image image, FingerTemplateFormat outputFormat) throws MorphoLiteException {
    long cPtr = MLJNI.MinutiaeExtractor_do_extract__SWIG_1(swigCPtr, this, Image.getCPtr(image), image, outputFormat.swigValue());
    return (cPtr == 0) ? null : new FingerPrintTemplateArray(cPtr, true);
  }

  private FingerPrintTemplateArray do_consolidate(FingerPrintTemplateArray inputTemplates, int[] bestTemplateIndex) {
    long cPtr = MLJNI.MinutiaeExtractor_do_consolidate(swigCPtr, this, FingerPrintTemplateArray.getCPtr(inputTemplates), inputTemplates, bestTemplateIndex);
    return (cPtr == 0) ? null : new FingerPrintTemplateArray(cPtr, true);
  }

}
