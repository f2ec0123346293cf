/*
 * Stand-in for libRSHXEngine, the engine behind com.raltetix.hxengine.HXEngine (the real library cannot be had):
 * the data it receives waits in a queue for HXEngineDecoder's workers (getNativeFrameData: video, or audio when
 * the engine was made for audio); video data is the stand-in agent's screen frames (frame.h), of which the latest
 * is also kept in a canvas of the format's video-width x video-height for getNativeYUVData.
 */
#include <pthread.h>
#include "frame.h"

#define JNI(name) Java_com_raltetix_hxengine_HXEngine_##name
#define QUEUE 64

typedef struct {
    unsigned char *data[QUEUE];
    jsize length[QUEUE];
    int head, count;
} Queue;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Queue queues[2]; /* HXEngine.AUDIO_DATA (0), VIDEO_DATA (1) */
static Canvas canvas;
static int audio;

static void clear(void) {
    for (int t = 0; t < 2; t++) {
        for (; queues[t].count; queues[t].count--, queues[t].head = (queues[t].head + 1) % QUEUE)
            free(queues[t].data[queues[t].head]);
        queues[t].head = 0;
    }
}

JNIEXPORT jint JNICALL JNI(nativeCreateDecoder)(JNIEnv *env, jobject self, jobjectArray keys, jobjectArray values,
        jboolean isAudio, jboolean isHardware, jboolean isHardwareAudio) {
    pthread_mutex_lock(&lock);
    clear();
    canvasReset(&canvas, formatInt(env, keys, values, "video-width"), formatInt(env, keys, values, "video-height"));
    audio = isAudio;
    pthread_mutex_unlock(&lock);
    return 1;
}

/* Queues buffer[start, start + length); answers 0, or -1 when the queue is full or the range wrong. */
JNIEXPORT jint JNICALL JNI(nativeReceiveData)(JNIEnv *env, jobject self, jbyteArray buffer, jint start, jint length) {
    jsize size = buffer ? (*env)->GetArrayLength(env, buffer) : 0;
    if (start < 0 || length < 0 || start > size - length) return -1;
    unsigned char *b = malloc((size_t) length + 1);
    (*env)->GetByteArrayRegion(env, buffer, start, length, (jbyte *) b);
    pthread_mutex_lock(&lock);
    Queue *q = &queues[audio ? 0 : 1];
    int result = q->count < QUEUE ? 0 : -1;
    if (result == 0) {
        q->data[(q->head + q->count) % QUEUE] = b;
        q->length[(q->head + q->count++) % QUEUE] = length;
        if (!audio) canvasDraw(&canvas, b, length);
    } else {
        free(b);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

/* Moves the oldest queued data of that type into buffer (cut to its size); answers its length, 0 when none. */
JNIEXPORT jint JNICALL JNI(getNativeFrameData)(JNIEnv *env, jclass cls, jbyteArray buffer, jint type) {
    pthread_mutex_lock(&lock);
    Queue *q = &queues[type == 0 ? 0 : 1];
    jsize length = 0;
    if (q->count && buffer) {
        jsize size = (*env)->GetArrayLength(env, buffer);
        length = q->length[q->head] < size ? q->length[q->head] : size;
        (*env)->SetByteArrayRegion(env, buffer, 0, length, (const jbyte *) q->data[q->head]);
        free(q->data[q->head]);
        q->head = (q->head + 1) % QUEUE;
        q->count--;
    }
    pthread_mutex_unlock(&lock);
    return length;
}

JNIEXPORT void JNICALL JNI(nativeStop)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    clear();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI(nativeRelease)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    clear();
    canvasReset(&canvas, 0, 0);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL JNI(getVersionNumber)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "RSHXEngine stand-in 1.0");
}

/* The latest frame as I420 when one came since the last call; false when none did. */
JNIEXPORT jboolean JNICALL JNI(getNativeYUVData)(JNIEnv *env, jobject self, jbyteArray y, jbyteArray u, jbyteArray v) {
    pthread_mutex_lock(&lock);
    jboolean fresh = canvasYuvOut(env, &canvas, y, u, v);
    pthread_mutex_unlock(&lock);
    return fresh;
}
