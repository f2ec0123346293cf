/*
 * Stand-in for libxdec, the decoder behind com.raltetix.xdec.xdecJNI (the real library cannot be had): one
 * decoder for the process. decode() takes one of the stand-in agent's screen frames (frame.h) into a canvas (a
 * frame at 0,0 of another size resizes it) and calls the onDecodeFrame callback (int width, int height); the
 * picture is read back as BGR32 or I420. The state (0 none, 1 initialized, 2 started, 3 paused) is told to the
 * onState callback (boolean (int state, int error)); log lines go to the log callback (Object[] {tag, text}).
 */
#include <stdio.h>
#include "frame.h"

#define JNI(name) Java_com_raltetix_xdec_xdecJNI_##name

typedef struct { jobject obj; jmethodID mid; } Callback;

static Canvas canvas;
static Callback onDecodeFrame, onState, onLog;
static int state, decoderType, fps = 30, logLevel = 2;

static jboolean setCallback(JNIEnv *env, Callback *cb, jobject obj, jstring name, const char *sig) {
    if (cb->obj) (*env)->DeleteGlobalRef(env, cb->obj);
    cb->obj = NULL;
    if (!obj || !name) return JNI_FALSE;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    jclass cls = (*env)->GetObjectClass(env, obj);
    cb->mid = (*env)->GetMethodID(env, cls, n, sig);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->DeleteLocalRef(env, cls);
    if (!cb->mid) {
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    cb->obj = (*env)->NewGlobalRef(env, obj);
    return JNI_TRUE;
}

static void logLine(JNIEnv *env, int level, const char *text) {
    if (!onLog.obj || level < logLevel) return;
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, (*env)->NewStringUTF(env, "xdec: "));
    (*env)->SetObjectArrayElement(env, args, 1, (*env)->NewStringUTF(env, text));
    (*env)->CallVoidMethod(env, onLog.obj, onLog.mid, args);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

static jboolean setState(JNIEnv *env, int newState) {
    char text[32];
    state = newState;
    snprintf(text, sizeof text, "state %d", state);
    logLine(env, 2, text);
    if (onState.obj) (*env)->CallBooleanMethod(env, onState.obj, onState.mid, state, 0);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNI(TestFunc)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL JNI(stringFromJNI)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "xdec stand-in");
}

JNIEXPORT jlong JNICALL JNI(getVersion)(JNIEnv *env, jclass cls) {
    return 1;
}

JNIEXPORT jboolean JNICALL JNI(initialize)(JNIEnv *env, jclass cls) {
    canvasReset(&canvas, 0, 0);
    return setState(env, 1);
}

JNIEXPORT jboolean JNICALL JNI(start)(JNIEnv *env, jclass cls) {
    return state ? setState(env, 2) : JNI_FALSE;
}

JNIEXPORT void JNICALL JNI(pause)(JNIEnv *env, jclass cls) {
    if (state == 2) setState(env, 3);
}

JNIEXPORT void JNICALL JNI(resume)(JNIEnv *env, jclass cls) {
    if (state == 3) setState(env, 2);
}

JNIEXPORT jboolean JNICALL JNI(stop)(JNIEnv *env, jclass cls) {
    return state ? setState(env, 1) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL JNI(terminate)(JNIEnv *env, jclass cls) {
    canvasReset(&canvas, 0, 0);
    return setState(env, 0);
}

JNIEXPORT jint JNICALL JNI(getState)(JNIEnv *env, jclass cls) {
    return state;
}

/* Decodes one frame while started; false when not started or the data is no frame. */
JNIEXPORT jboolean JNICALL JNI(decode)(JNIEnv *env, jclass cls, jbyteArray data, jint length) {
    jsize size;
    int x, y, w, h;
    unsigned char *b = bytesOf(env, data, &size);
    if (length < size) size = length < 0 ? 0 : length;
    int ok = state == 2 && frameHeader(b, size, &x, &y, &w, &h) == 0;
    if (ok && x == 0 && y == 0 && (w != canvas.width || h != canvas.height)) canvasReset(&canvas, w, h);
    ok = ok && canvasDraw(&canvas, b, size) == 0;
    free(b);
    if (ok && onDecodeFrame.obj) {
        (*env)->CallVoidMethod(env, onDecodeFrame.obj, onDecodeFrame.mid, canvas.width, canvas.height);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    return ok;
}

JNIEXPORT jint JNICALL JNI(getNALWidth)(JNIEnv *env, jclass cls) {
    return canvas.width;
}

JNIEXPORT jint JNICALL JNI(getNALHeigh)(JNIEnv *env, jclass cls) {
    return canvas.height;
}

/* The picture as B, G, R, A bytes, at most length of them. */
JNIEXPORT void JNICALL JNI(getBGR32)(JNIEnv *env, jclass cls, jbyteArray out, jint length) {
    if (!out || !canvas.argb) return;
    jsize n = (*env)->GetArrayLength(env, out);
    jbyte *p = (*env)->GetByteArrayElements(env, out, NULL);
    canvasPack(&canvas, (unsigned char *) p, (size_t) (length < n ? length : n), 4, 0);
    (*env)->ReleaseByteArrayElements(env, out, p, 0);
}

/* The picture as I420 when a frame came since the last read and it is width x height. */
JNIEXPORT jboolean JNICALL JNI(getYUVFrame)(JNIEnv *env, jclass cls, jbyteArray y, jint ylen, jbyteArray u, jint ulen,
                                            jbyteArray v, jint vlen, jint width, jint height) {
    if (width != canvas.width || height != canvas.height) return JNI_FALSE;
    return canvasYuvOut(env, &canvas, y, u, v);
}

/* Reads the size of the frame in data into width[0] and height[0]. */
JNIEXPORT jboolean JNICALL JNI(parseSPS)(JNIEnv *env, jclass cls, jbyteArray data, jint length, jintArray width,
                                         jintArray height) {
    jsize size;
    int x, y, w, h;
    unsigned char *b = bytesOf(env, data, &size);
    int ok = frameHeader(b, length < size ? length : size, &x, &y, &w, &h) == 0 && width && height;
    free(b);
    if (ok) {
        (*env)->SetIntArrayRegion(env, width, 0, 1, &w);
        (*env)->SetIntArrayRegion(env, height, 0, 1, &h);
    }
    return ok;
}

JNIEXPORT void JNICALL JNI(initOption)(JNIEnv *env, jclass cls) {
    decoderType = 0;
    fps = 30;
}

JNIEXPORT jint JNICALL JNI(getSupportedDecoder)(JNIEnv *env, jclass cls) {
    return 1 << 0;
}

JNIEXPORT void JNICALL JNI(setDecoderType)(JNIEnv *env, jclass cls, jint type) {
    decoderType = type;
}

JNIEXPORT jint JNICALL JNI(getDecoderType)(JNIEnv *env, jclass cls) {
    return decoderType;
}

JNIEXPORT void JNICALL JNI(setFps)(JNIEnv *env, jclass cls, jint value) {
    fps = value;
}

JNIEXPORT jint JNICALL JNI(getFps)(JNIEnv *env, jclass cls) {
    return fps;
}

JNIEXPORT void JNICALL JNI(setLogLevel)(JNIEnv *env, jclass cls, jint level) {
    logLevel = level;
}

JNIEXPORT jint JNICALL JNI(getLogLevel)(JNIEnv *env, jclass cls) {
    return logLevel;
}

/* The picture is handed out at its own size. */
JNIEXPORT void JNICALL JNI(setScale)(JNIEnv *env, jclass cls, jfloat scale) {
}

JNIEXPORT jboolean JNICALL JNI(setCallbackonDecodeFrame)(JNIEnv *env, jclass cls, jobject obj, jstring name) {
    return setCallback(env, &onDecodeFrame, obj, name, "(II)V");
}

JNIEXPORT jboolean JNICALL JNI(setCallbackonState)(JNIEnv *env, jclass cls, jobject obj, jstring name) {
    return setCallback(env, &onState, obj, name, "(II)Z");
}

JNIEXPORT void JNICALL JNI(setLogfunc)(JNIEnv *env, jclass cls, jobject obj, jstring name) {
    setCallback(env, &onLog, obj, name, "([Ljava/lang/Object;)V");
}
