/*
 * Stand-in for the native MorphoLite biometric engine (libMorphoLite.so), the library that
 * com.jalravik.rt.MorphoLite.MLJNI loads; the real one can't be had here. It exports only the JNI
 * functions that MorphoLite.create reaches: the log and scenario listener bridges (made by create,
 * freed when their Java wrappers are deleted) and MorphoLite_create itself. Activation, the engine's
 * licence check, always fails here: the log listener hears why and MorphoLiteException is thrown, or,
 * with no activation data at all, 0 (no engine) is returned, so no engine is ever made. No extraction
 * or matching.
 * Built by the pom with gcc into ${project.build.directory}/native.
 */
#include <jni.h>
#include <stdint.h>

#define LOG_LEVEL_ERROR 3 /* LogLevel.ERROR.swigValue() */

static const char REFUSAL[] =
    "MorphoLite activation refused: this stand-in for the native engine accepts no activation data";

/* A listener bridge is a global reference to the Java object it calls back (MorphoLite.Listener_caller). */
static jlong newBridge(JNIEnv *env, jobject listener) {
  return (jlong)(intptr_t)(*env)->NewGlobalRef(env, listener);
}

static void deleteBridge(JNIEnv *env, jlong bridge) {
  (*env)->DeleteGlobalRef(env, (jobject)(intptr_t)bridge);
}

JNIEXPORT jlong JNICALL Java_com_jalravik_rt_MorphoLite_MLJNI_InternalNativeLogListener_1create
    (JNIEnv *env, jclass cls, jobject listener) {
  return newBridge(env, listener);
}

JNIEXPORT void JNICALL Java_com_jalravik_rt_MorphoLite_MLJNI_delete_1InternalNativeLogListener
    (JNIEnv *env, jclass cls, jlong bridge) {
  deleteBridge(env, bridge);
}

JNIEXPORT jlong JNICALL Java_com_jalravik_rt_MorphoLite_MLJNI_InternalNativeScenarioListener_1create
    (JNIEnv *env, jclass cls, jobject listener) {
  return newBridge(env, listener);
}

JNIEXPORT void JNICALL Java_com_jalravik_rt_MorphoLite_MLJNI_delete_1InternalNativeScenarioListener
    (JNIEnv *env, jclass cls, jlong bridge) {
  deleteBridge(env, bridge);
}

JNIEXPORT jlong JNICALL Java_com_jalravik_rt_MorphoLite_MLJNI_MorphoLite_1create
    (JNIEnv *env, jclass cls, jbyteArray activationData, jlong nbCpu, jboolean hardwareHasFPU,
     jlong logBridge, jobject logListener, jint logLevel, jlong scenarioBridge, jobject scenarioRecorder) {
  if (logBridge != 0) {
    jobject caller = (jobject)(intptr_t)logBridge;
    jmethodID call = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, caller),
                                         "call_logMessage", "(Ljava/lang/String;I)V");
    (*env)->CallVoidMethod(env, caller, call, (*env)->NewStringUTF(env, REFUSAL), LOG_LEVEL_ERROR);
    if ((*env)->ExceptionCheck(env))
      return 0; /* the listener's own exception goes to the caller */
  }
  if (activationData == NULL)
    return 0; /* no activation file: the create fails and gives no engine */
  (*env)->ThrowNew(env, (*env)->FindClass(env, "com/jalravik/rt/MorphoLite/MorphoLiteException"), REFUSAL);
  return 0;
}
