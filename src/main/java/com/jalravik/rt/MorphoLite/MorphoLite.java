package com.jalravik.rt.MorphoLite;

/**
  An instance of the MorphoLite library. This class allows client to access
  to all the different MorphoLite modules.
*/
public class MorphoLite {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MorphoLite(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MorphoLite obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MLJNI.delete_MorphoLite(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Keeps the listener bridge reachable for the library's lifetime. Without it the bridge could be
   * collected while native code still calls back.
   */
  Listener_caller _caller;

  /**
    Creates an instance of the MorphoLite library.

    @param activationData the content of the activation file or <code>null</code>.
    @param NbCpu The maximum number of CPU MorphoLite can use.
    @param hardwareHasFPU if true hardware is able to compute float, otherwise only fixed point.
    @param logListener a <code>LogListener</code> to receive log message.
    @param logLevel the current maximum log level.
  */
  public static MorphoLite create
  ( byte[] activationData
  , long NbCpu
  , boolean hardwareHasFPU
  , LogListener logListener
  , LogLevel logLevel
  ) throws MorphoLiteException {
    // Same as the six-argument form, with no scenario recorder.
    return create(activationData, NbCpu, hardwareHasFPU, logListener, logLevel, null);
  }

  /**
    Creates an instance of the MorphoLite library.

    @param activationData the content of the activation file or <code>null</code>.
    @param NbCpu The maximum number of CPU MorphoLite can use.
    @param hardwareHasFPU if true hardware is able to compute float, otherwise only fixed point.
    @param logListener a <code>LogListener</code> to receive log message.
    @param logLevel the current maximum log level.
    @param scenarioRecorder a <code>ScenarioListener</code> to record scenario.
  */
  public static MorphoLite create
  ( byte[] activationData
  , long NbCpu
  , boolean hardwareHasFPU
  , LogListener logListener
  , LogLevel logLevel
  , ScenarioListener scenarioRecorder
  ) throws MorphoLiteException {
    // The log listener is required, and this throws before any native call. The scenario recorder
    // may be null.
    if (logListener == null)
      throw new NullPointerException("Error MorphoLite.create : the log listener must not be null");

    // The bridge is built first because the native create needs its internal listeners.
    Listener_caller caller = new Listener_caller(logListener, scenarioRecorder);
    MorphoLite ml = create(activationData, NbCpu, hardwareHasFPU, caller.getNativeLogListener(), logLevel, caller.getNativeScenarioListener());
    if (ml != null)
      ml._caller = caller;
    return ml;
  }

  /**
    Retrieves the library version

    @return the library version.
  */
  public Version getVersion()
    throws MorphoLiteException
  {
    // The returned Version owns its native object.
    return new Version(MLJNI.MorphoLite_getVersion(swigCPtr, this), true);
  }

  /**
    Create Template Converter object.

    @param templateMaxSize the maximum size of converted template.

    @return null is function failed.
  */
  public TemplateConverter createConverter(long templateMaxSize)
    throws MorphoLiteException
  {
    // Each factory returns an owning wrapper that its delete frees, or null when native returns 0.
    long cPtr = MLJNI.MorphoLite_createConverter__SWIG_0(swigCPtr, this, templateMaxSize);
    return (cPtr == 0) ? null : new TemplateConverter(cPtr, true);
  }

  /**
    Create Minutiae Extractor object.


    @return null is function failed.
  */
  public MinutiaeExtractor createMinutiaeExtractor()
    throws MorphoLiteException
  {
    long cPtr = MLJNI.MorphoLite_createMinutiaeExtractor(swigCPtr, this);
    return (cPtr == 0) ? null : new MinutiaeExtractor(cPtr, true);
  }

  /**
    Create Face Extractor object.


    @return null is function failed.
  */
  public FaceExtractor createFaceExtractor()
    throws MorphoLiteException
  {
    long cPtr = MLJNI.MorphoLite_createFaceExtractor(swigCPtr, this);
    return (cPtr == 0) ? null : new FaceExtractor(cPtr, true);
  }

  /**
    Create Iris extractor object.


    @return null is function failed.
  */
  public IrisExtractor createIrisExtractor()
    throws MorphoLiteException
  {
    long cPtr = MLJNI.MorphoLite_createIrisExtractor(swigCPtr, this);
    return (cPtr == 0) ? null : new IrisExtractor(cPtr, true);
  }

  /**
    Create Matcher object.

    @return null is function failed.
  */
  public Matcher createMatcher(long pinSize)
    throws MorphoLiteException
  {
    long cPtr = MLJNI.MorphoLite_createMatcher(swigCPtr, this, pinSize);
    return (cPtr == 0) ? null : new Matcher(cPtr, true);
  }

  /**
    Create Template Converter object.


    @return null is function failed.
  */
  public TemplateConverter createConverter()
    throws MorphoLiteException
  {
    long cPtr = MLJNI.MorphoLite_createConverter__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new TemplateConverter(cPtr, true);
  }



  public static MorphoLite create
  ( byte[] activationData
  , long NbCpu
  , boolean hardwareHasFPU
  , InternalNativeLogListener logListener
  , LogLevel logLevel
  , InternalNativeScenarioListener scenarioRecorder
  ) throws MorphoLiteException {
    // The listener objects are passed alongside their pointers so they stay reachable during the
    // call. Native 0 gives null.
    long cPtr = MLJNI.MorphoLite_create(activationData, NbCpu, hardwareHasFPU, InternalNativeLogListener.getCPtr(logListener), logListener, logLevel.swigValue(), InternalNativeScenarioListener.getCPtr(scenarioRecorder), scenarioRecorder);
    return (cPtr == 0) ? null : new MorphoLite(cPtr, true);
  }

  /**
   * Receives native log and scenario callbacks and forwards them to the Java listeners.
   */
  static class Listener_caller  {
    LogListener _logListener;
    InternalNativeLogListener _internalLogListener;
    ScenarioListener _scenarioListener;
    InternalNativeScenarioListener _internalScenarioListener;
    public Listener_caller(LogListener logListener, ScenarioListener scenarioListener) {
      _logListener = logListener;
      _internalLogListener = InternalNativeLogListener.create(this);
      _scenarioListener = scenarioListener;
      if (_scenarioListener != null)
        _internalScenarioListener = InternalNativeScenarioListener.create(this);
      else
        _internalScenarioListener = null;
    }
    public void call_logMessage(String message, int level) {
      // A level with no LogLevel constant falls back to DEBUG instead of throwing out of the
      // callback.
      LogLevel loglevel = LogLevel.DEBUG;
      try {
        loglevel = LogLevel.swigToEnum(level);
      } catch (IllegalArgumentException e) {
        /* ignore */
      }
      _logListener.logMessage(message, loglevel);
    }
    public void call_record(byte[] data) {
      // Does nothing when no recorder was given.
      if (_scenarioListener != null) _scenarioListener.record(data);
    }
    InternalNativeLogListener getNativeLogListener() {
      return _internalLogListener;
    }
    InternalNativeScenarioListener getNativeScenarioListener() {
      return _internalScenarioListener;
    }
  }
}
