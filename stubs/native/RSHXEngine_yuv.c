/*
 * Stand-in for libRSHXEngine_yuv, the software decoder behind com.raltetix.jni.HXEngine (the real library cannot
 * be had): video data is the stand-in agent's screen frames (frame.h), drawn into a canvas of the format's
 * video-width x video-height and handed out as RGB (3 bytes a pixel) or I420; audio data is 16-bit PCM already
 * and goes as it is to HXEngine.streamCallback.
 */
#include <pthread.h>
#include "frame.h"

#define JNI(name) Java_com_raltetix_jni_HXEngine_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Canvas canvas;
static int reverse;

JNIEXPORT jint JNICALL JNI(nativeCreateDecoder)(JNIEnv *env, jobject self, jobjectArray names, jobjectArray values,
                                                jboolean secured, jboolean isReverse) {
    pthread_mutex_lock(&lock);
    canvasReset(&canvas, formatInt(env, names, values, "video-width"), formatInt(env, names, values, "video-height"));
    reverse = isReverse;
    pthread_mutex_unlock(&lock);
    return 1;
}

static jint closeDecoder(void) {
    pthread_mutex_lock(&lock);
    canvasReset(&canvas, 0, 0);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(nativeDecoderDestory)(JNIEnv *env, jobject self) {
    return closeDecoder();
}

JNIEXPORT jint JNICALL JNI(nativeCloseDecoder)(JNIEnv *env, jobject self) {
    return closeDecoder();
}

/* port: HXEngine.VIDEO_DATA (1) or AUDIO_DATA (0). Answers 0, or -1 for data that is no frame. */
JNIEXPORT jint JNICALL JNI(receiveData)(JNIEnv *env, jobject self, jbyteArray data, jint size, jint port) {
    jsize length;
    unsigned char *b = bytesOf(env, data, &length);
    if (size < length) length = size < 0 ? 0 : size;
    int result = 0;
    if (port == 1) {
        pthread_mutex_lock(&lock);
        result = canvasDraw(&canvas, b, length);
        pthread_mutex_unlock(&lock);
    } else {
        jclass cls = (*env)->GetObjectClass(env, self);
        jmethodID callback = (*env)->GetStaticMethodID(env, cls, "streamCallback", "([BI)I");
        jbyteArray pcm = (*env)->NewByteArray(env, length);
        (*env)->SetByteArrayRegion(env, pcm, 0, length, (const jbyte *) b);
        if (callback) (*env)->CallStaticIntMethod(env, cls, callback, pcm, length);
        (*env)->DeleteLocalRef(env, pcm);
        (*env)->DeleteLocalRef(env, cls);
    }
    free(b);
    return result;
}

/* Fills rgb with the canvas when a frame came since the last call; false when none did. */
JNIEXPORT jboolean JNICALL JNI(getNativeRGBData)(JNIEnv *env, jobject self, jbyteArray rgb) {
    pthread_mutex_lock(&lock);
    jboolean fresh = canvas.fresh && rgb;
    if (fresh) {
        jsize n = (*env)->GetArrayLength(env, rgb);
        jbyte *out = (*env)->GetByteArrayElements(env, rgb, NULL);
        canvasPack(&canvas, (unsigned char *) out, (size_t) n, 3, reverse);
        (*env)->ReleaseByteArrayElements(env, rgb, out, 0);
        canvas.fresh = 0;
    }
    pthread_mutex_unlock(&lock);
    return fresh;
}

JNIEXPORT jboolean JNICALL JNI(getNativeYUVData)(JNIEnv *env, jobject self, jbyteArray y, jbyteArray u, jbyteArray v) {
    pthread_mutex_lock(&lock);
    jboolean fresh = canvasYuvOut(env, &canvas, y, u, v);
    pthread_mutex_unlock(&lock);
    return fresh;
}

JNIEXPORT jstring JNICALL JNI(getVersionNumber)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "RSHXEngine_yuv stand-in 1.0");
}
