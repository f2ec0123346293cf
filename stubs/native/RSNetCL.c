/*
 * Stand-in for libRSNetCL, the native RSNet client behind com.raltetix.rsnetcl.RSNetCLLJNI (the real library
 * cannot be had). Every declared native is here. A client joins one room on a relay over one TCP connection
 * ("host:port") and exchanges frames with it; callbacks reach the handler objects by method name, with the
 * signatures RSNetCLLJNI documents (AsyncJoin's: void name(int result)). Join answers once the relay has let the
 * client in (the join callback has run by then); Disjoin closes at once, with no callback; the disjoin callback
 * comes only when the relay put the client out or the link was lost. Relay only: no P2P/STUN, recording, audio
 * codec or echo cancelling.
 *
 * Frames, both ways: [kind:1][length:4][body]; integers big-endian, a string is [length:2][UTF-8], a member is
 * [protocolVersion:1][protocolName][roomID][userID][userTag:8][userInfo].
 *   1 JOIN        client -> relay  [protocolVersion:1][protocolName][roomID][userID][userInfo]
 *   2 WELCOME     relay -> client  [result:4][userTag:8][count:4][member]...   (result 0: joined)
 *   3 DATA        client -> relay  [messageType:1][reliable:1][count:2][userTag:8]...[data]  (count 0: all)
 *                 relay -> client  [messageType:1][sender's userTag:8][data]
 *   4 MEMBER_IN   relay -> client  [member]
 *   5 MEMBER_OUT  relay -> client  [reason:4][member]
 *   6 LEAVE       client -> relay  (empty); relay -> client [reason:4]: the relay put this client out
 *   7 QOS         both ways        [qosLevel:4]
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "net.h"

#define JNI(name) Java_com_raltetix_rsnetcl_RSNetCLLJNI_##name
#define STR "Ljava/lang/String;"
#define LOG(level, ...) logLine(__func__, __LINE__, level, __VA_ARGS__)

enum { JOIN = 1, WELCOME, DATA, MEMBER_IN, MEMBER_OUT, LEAVE, QOS };
enum { SUCCESS = 0, SOCKET_ERROR = -1, TIMEOUT = -6, SEND_ERROR = -101, RECV_ERROR = -111,
       CONNECT_STEP_ERROR = -121, THREAD_ERROR = -122 };
enum { STEP_CONNECT = 1, STEP_CONNACK = 2, CONNECTED_RELAY = 2, DISCONNECTED_RELAY = 3 };
enum { L_DEBUG = 1, L_INFO = 2, L_WARNING = 3, L_ERROR = 4 };
enum { CB_JOIN, CB_DISJOIN, CB_CONNECTION, CB_DISCONNECT, CB_STEP, CB_QOS, CB_STATE, CB_READ, CB_EXCEPTION,
       CB_ASYNC, CB_COUNT };
static const char *SIGS[CB_COUNT] = {
    "([Lcom/raltetix/rsnetcl/Member;)V", "(I)V", "(Lcom/raltetix/rsnetcl/Member;)V",
    "(Lcom/raltetix/rsnetcl/Member;I)V", "(I)V", "(I)V", "(I)V", "(I[BJ)V", "(I)V", "(I)V"};

typedef struct { unsigned char *b; size_t n, cap; } Buf;
typedef struct { const unsigned char *p; size_t n; } Rd;
typedef struct { jobject obj; jmethodID mid; } Callback;

typedef struct {
    pthread_mutex_t lock, sendLock;
    int refs, fd, presetFd, leaving, lastError, qos, connectionType, joinTimeout;
    char *roomID, *userID, *userInfo, *joinArgs[5];
    jbyte joinVersion;
    jlong userTag;
    int asyncPending, asyncResult;
    pthread_t asyncThread;
    Callback cb[CB_COUNT];
    jclass memberClass;
    jmethodID memberInit;
} Client;

static JavaVM *vm;
static jobject logObj;
static jmethodID logMid;
static int logLevel;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVm, void *reserved) {
    vm = javaVm;
    return JNI_VERSION_1_6;
}

static JNIEnv *getEnv(int *attached) {
    JNIEnv *env = NULL;
    *attached = 0;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) == JNI_EDETACHED
            && (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) == JNI_OK)
        *attached = 1;
    return env;
}

static void logLine(const char *method, int line, int level, const char *fmt, ...) {
    if (!logObj || level < logLevel) return;
    char text[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(text, sizeof text, fmt, ap);
    va_end(ap);
    int attached;
    JNIEnv *env = getEnv(&attached);
    jstring m = (*env)->NewStringUTF(env, method), s = (*env)->NewStringUTF(env, __FILE__),
            t = (*env)->NewStringUTF(env, text);
    (*env)->CallVoidMethod(env, logObj, logMid, m, s, line, level, t);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, m);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, t);
    if (attached) (*vm)->DetachCurrentThread(vm);
}

/* Calls callback `which` of c, unless the client is leaving or none is registered. */
static void call(JNIEnv *env, Client *c, int which, ...) {
    Callback cb = c->cb[which];
    if (!cb.obj || (c->leaving && which != CB_ASYNC)) return;
    va_list ap;
    va_start(ap, which);
    (*env)->CallVoidMethodV(env, cb.obj, cb.mid, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void setCallback(JNIEnv *env, Client *c, int which, jobject handler, jstring name) {
    if (c->cb[which].obj) (*env)->DeleteGlobalRef(env, c->cb[which].obj);
    c->cb[which].obj = NULL;
    if (!handler || !name) return;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    jclass cls = (*env)->GetObjectClass(env, handler);
    jmethodID mid = (*env)->GetMethodID(env, cls, n, SIGS[which]);
    (*env)->DeleteLocalRef(env, cls);
    if (mid) {
        c->cb[which].obj = (*env)->NewGlobalRef(env, handler);
        c->cb[which].mid = mid;
    } else {
        (*env)->ExceptionClear(env);
        LOG(L_WARNING, "no callback %s%s", n, SIGS[which]);
    }
    (*env)->ReleaseStringUTFChars(env, name, n);
}

static void release(JNIEnv *env, Client *c) {
    pthread_mutex_lock(&c->lock);
    int left = --c->refs;
    pthread_mutex_unlock(&c->lock);
    if (left) return;
    for (int i = 0; i < CB_COUNT; i++)
        if (c->cb[i].obj) (*env)->DeleteGlobalRef(env, c->cb[i].obj);
    (*env)->DeleteGlobalRef(env, c->memberClass);
    if (c->presetFd >= 0) close(c->presetFd);
    free(c->roomID);
    free(c->userID);
    free(c->userInfo);
    pthread_mutex_destroy(&c->lock);
    pthread_mutex_destroy(&c->sendLock);
    free(c);
}

/* ---- frames ---- */

static void put(Buf *b, const void *p, size_t n) {
    if (b->n + n > b->cap) {
        b->cap = (b->n + n) * 2 + 64;
        b->b = realloc(b->b, b->cap);
    }
    memcpy(b->b + b->n, p, n);
    b->n += n;
}

static void putInt(Buf *b, unsigned long long v, int size) {
    unsigned char x[8];
    for (int i = 0; i < size; i++) x[i] = (unsigned char) (v >> (8 * (size - 1 - i)));
    put(b, x, size);
}

static void putStr(Buf *b, const char *s) {
    size_t n = s ? strlen(s) : 0;
    putInt(b, n, 2);
    put(b, s, n);
}

static long long getInt(Rd *r, int size) {
    unsigned long long v = 0;
    for (int i = 0; i < size && r->n; i++, r->p++, r->n--) v = (v << 8) | *r->p;
    return size == 4 ? (int) v : (long long) v;
}

static jstring getStr(JNIEnv *env, Rd *r) {
    size_t n = (size_t) getInt(r, 2);
    if (n > r->n) n = r->n;
    char *s = malloc(n + 1);
    memcpy(s, r->p, n);
    s[n] = 0;
    r->p += n;
    r->n -= n;
    jstring j = (*env)->NewStringUTF(env, s);
    free(s);
    return j;
}

static jobject getMember(JNIEnv *env, Client *c, Rd *r) {
    jbyte version = (jbyte) getInt(r, 1);
    jstring name = getStr(env, r), room = getStr(env, r), user = getStr(env, r);
    jlong tag = getInt(r, 8);
    jstring info = getStr(env, r);
    return (*env)->NewObject(env, c->memberClass, c->memberInit, version, name, room, user, tag, info);
}

static int sendFrame(Client *c, int kind, const Buf *body) {
    Buf head = {0};
    putInt(&head, kind, 1);
    putInt(&head, body ? body->n : 0, 4);
    pthread_mutex_lock(&c->sendLock);
    int ok = c->fd >= 0 && sendAll(c->fd, head.b, head.n) == 0 && (!body || sendAll(c->fd, body->b, body->n) == 0);
    pthread_mutex_unlock(&c->sendLock);
    free(head.b);
    return ok ? 0 : -1;
}

/* Reads one frame into *body (to be freed); answers its kind, or -1 on a closed or broken link. */
static int readFrame(int fd, unsigned char **body, size_t *len) {
    unsigned char h[5];
    if (recvAll(fd, h, 5) < 0) return -1;
    *len = ((size_t) h[1] << 24) | ((size_t) h[2] << 16) | ((size_t) h[3] << 8) | h[4];
    if (*len > (64u << 20) || !(*body = malloc(*len + 1))) return -1;
    if (recvAll(fd, *body, *len) < 0) {
        free(*body);
        return -1;
    }
    return h[0];
}

/* ---- the room ---- */

static void *readLoop(void *arg) {
    Client *c = arg;
    int attached, fd = c->fd, reason = 0;
    JNIEnv *env = getEnv(&attached);
    unsigned char *body;
    size_t len;
    int kind;
    while ((kind = readFrame(fd, &body, &len)) >= 0) {
        Rd r = {body, len};
        jobject member;
        (*env)->PushLocalFrame(env, 16);
        if (kind == DATA && len >= 9) {
            int type = (int) getInt(&r, 1);
            jlong sender = getInt(&r, 8);
            jbyteArray data = (*env)->NewByteArray(env, (jsize) r.n);
            (*env)->SetByteArrayRegion(env, data, 0, (jsize) r.n, (const jbyte *) r.p);
            call(env, c, CB_READ, type, data, sender);
        } else if (kind == MEMBER_IN && (member = getMember(env, c, &r))) {
            call(env, c, CB_CONNECTION, member);
        } else if (kind == MEMBER_OUT) {
            int why = (int) getInt(&r, 4);
            if ((member = getMember(env, c, &r))) call(env, c, CB_DISCONNECT, member, why);
        } else if (kind == QOS) {
            c->qos = (int) getInt(&r, 4);
            call(env, c, CB_QOS, c->qos);
        } else if (kind == LEAVE) {
            reason = (int) getInt(&r, 4);
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->PopLocalFrame(env, NULL);
        free(body);
        if (kind == LEAVE) break;
    }
    pthread_mutex_lock(&c->sendLock);
    int lost = c->fd == fd && !c->leaving;
    if (c->fd == fd) c->fd = -1;
    pthread_mutex_unlock(&c->sendLock);
    close(fd);
    if (lost) {
        LOG(L_WARNING, "left the room %s (%d)", c->roomID, reason);
        c->connectionType = DISCONNECTED_RELAY;
        c->lastError = reason ? c->lastError : RECV_ERROR;
        if (!reason) call(env, c, CB_EXCEPTION, RECV_ERROR);
        call(env, c, CB_STATE, DISCONNECTED_RELAY);
        call(env, c, CB_DISJOIN, reason);
    }
    release(env, c);
    if (attached) (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static int disjoin(Client *c) {
    pthread_mutex_lock(&c->sendLock);
    int fd = c->leaving ? -1 : c->fd;
    c->leaving = 1;
    pthread_mutex_unlock(&c->sendLock);
    if (fd < 0) return SUCCESS;
    sendFrame(c, LEAVE, NULL);
    shutdown(fd, SHUT_RDWR);
    LOG(L_INFO, "disjoin %s", c->roomID);
    return SUCCESS;
}

static int fail(Client *c, int fd, int error) {
    if (fd >= 0) close(fd);
    c->lastError = error;
    LOG(L_ERROR, "join %s failed: %d", c->roomID, error);
    return error;
}

/* args: roomID, userID, userInfo, protocolName, serverAddress (taken over). */
static int join(JNIEnv *env, Client *c, char **args, jbyte version) {
    disjoin(c);
    free(c->roomID);
    free(c->userID);
    free(c->userInfo);
    c->roomID = args[0];
    c->userID = args[1];
    c->userInfo = args[2];
    c->leaving = 0;
    LOG(L_INFO, "join %s as %s at %s", args[0], args[1], args[4]);
    call(env, c, CB_STEP, STEP_CONNECT);
    int fd = c->presetFd >= 0 ? c->presetFd : connectTo(args[4], c->joinTimeout);
    c->presetFd = -1;
    Buf b = {0};
    putInt(&b, (unsigned char) version, 1);
    putStr(&b, args[3]);
    putStr(&b, args[0]);
    putStr(&b, args[1]);
    putStr(&b, args[2]);
    free(args[3]);
    free(args[4]);
    if (fd < 0) return free(b.b), fail(c, -1, SOCKET_ERROR);
    c->fd = fd;
    int sent = sendFrame(c, JOIN, &b);
    c->fd = -1;
    free(b.b);
    if (sent < 0) return fail(c, fd, SEND_ERROR);
    struct pollfd p = {fd, POLLIN, 0};
    if (poll(&p, 1, c->joinTimeout) != 1) return fail(c, fd, TIMEOUT);
    unsigned char *body;
    size_t len;
    int kind = readFrame(fd, &body, &len);
    if (kind < 0) return fail(c, fd, RECV_ERROR);
    Rd r = {body, len};
    int result = kind == WELCOME ? (int) getInt(&r, 4) : CONNECT_STEP_ERROR;
    if (result != SUCCESS) return free(body), fail(c, fd, result);
    call(env, c, CB_STEP, STEP_CONNACK);
    c->userTag = getInt(&r, 8);
    int count = (int) getInt(&r, 4);
    jobjectArray members = (*env)->NewObjectArray(env, count < 0 ? 0 : count, c->memberClass, NULL);
    for (int i = 0; i < count; i++) {
        jobject m = getMember(env, c, &r);
        (*env)->SetObjectArrayElement(env, members, i, m);
        (*env)->DeleteLocalRef(env, m);
    }
    free(body);
    c->fd = fd;
    c->connectionType = CONNECTED_RELAY;
    c->lastError = SUCCESS;
    pthread_t reader;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    pthread_mutex_lock(&c->lock);
    c->refs++;
    pthread_mutex_unlock(&c->lock);
    call(env, c, CB_JOIN, members);
    call(env, c, CB_STATE, CONNECTED_RELAY);
    (*env)->DeleteLocalRef(env, members);
    if (pthread_create(&reader, &attr, readLoop, c) != 0) {
        c->fd = -1;
        release(env, c);
        return fail(c, fd, THREAD_ERROR);
    }
    LOG(L_INFO, "joined %s, userTag %lld, %d members", c->roomID, (long long) c->userTag, count);
    return SUCCESS;
}

static int syncJoin(JNIEnv *env, jlong h, jstring room, jstring user, jstring info, jbyte version, jstring name,
                    jstring address) {
    char *args[5] = {dupStr(env, room), dupStr(env, user), dupStr(env, info), dupStr(env, name), dupStr(env, address)};
    return join(env, (Client *) (intptr_t) h, args, version);
}

static void *asyncLoop(void *arg) {
    Client *c = arg;
    int attached;
    JNIEnv *env = getEnv(&attached);
    c->asyncResult = join(env, c, c->joinArgs, c->joinVersion);
    call(env, c, CB_ASYNC, c->asyncResult);
    if (attached) (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static jint asyncJoin(JNIEnv *env, jlong h, jstring room, jstring user, jstring info, jbyte version, jstring name,
                      jstring address, jobject handler, jstring func) {
    Client *c = (Client *) (intptr_t) h;
    if (c->asyncPending) pthread_join(c->asyncThread, NULL);
    setCallback(env, c, CB_ASYNC, handler, func);
    char *args[5] = {dupStr(env, room), dupStr(env, user), dupStr(env, info), dupStr(env, name), dupStr(env, address)};
    memcpy(c->joinArgs, args, sizeof args);
    c->joinVersion = version;
    c->asyncPending = pthread_create(&c->asyncThread, NULL, asyncLoop, c) == 0;
    if (!c->asyncPending) {
        for (int i = 0; i < 5; i++) free(args[i]);
        return c->lastError = THREAD_ERROR;
    }
    return SUCCESS;
}

static jint sendData(JNIEnv *env, jlong h, int type, jbyteArray data, jint offset, jint length, jlongArray tags,
                  jboolean reliable) {
    Client *c = (Client *) (intptr_t) h;
    if (c->fd < 0) return c->lastError = SOCKET_ERROR;
    jsize size = data ? (*env)->GetArrayLength(env, data) : 0, count = tags ? (*env)->GetArrayLength(env, tags) : 0;
    if (offset < 0 || length < 0 || offset > size - length) return c->lastError = SEND_ERROR;
    Buf b = {0};
    putInt(&b, type, 1);
    putInt(&b, reliable ? 1 : 0, 1);
    putInt(&b, count, 2);
    for (jsize i = 0; i < count; i++) {
        jlong tag;
        (*env)->GetLongArrayRegion(env, tags, i, 1, &tag);
        putInt(&b, (unsigned long long) tag, 8);
    }
    b.b = realloc(b.b, b.cap = b.n + (size_t) length + 1);
    if (length) (*env)->GetByteArrayRegion(env, data, offset, length, (jbyte *) b.b + b.n);
    b.n += (size_t) length;
    int r = sendFrame(c, DATA, &b);
    free(b.b);
    return r < 0 ? (c->lastError = SEND_ERROR) : length;
}

static jint writeText(JNIEnv *env, jlong h, jstring text, jint offset, jint length, jlongArray tags) {
    jsize n = text ? (*env)->GetStringLength(env, text) : 0;
    if (length < 0) length = n - offset;
    if (offset < 0 || length < 0 || offset > n - length) return ((Client *) (intptr_t) h)->lastError = SEND_ERROR;
    char *utf = malloc((size_t) length * 3 + 1);
    if (length) (*env)->GetStringUTFRegion(env, text, offset, length, utf);
    jsize bytes = length ? (jsize) strlen(utf) : 0;
    jbyteArray data = (*env)->NewByteArray(env, bytes);
    (*env)->SetByteArrayRegion(env, data, 0, bytes, (const jbyte *) utf);
    free(utf);
    jint r = sendData(env, h, 10, data, 0, bytes, tags, JNI_TRUE);
    (*env)->DeleteLocalRef(env, data);
    return r;
}

static const char *errorText(int code) {
    switch (code) {
        case SUCCESS: return "success";
        case SOCKET_ERROR: return "cannot reach the relay";
        case TIMEOUT: return "the relay did not answer in time";
        case SEND_ERROR: return "send failed";
        case RECV_ERROR: return "the link to the relay was lost";
        case CONNECT_STEP_ERROR: return "the relay answered out of step";
        case THREAD_ERROR: return "cannot start the receive thread";
        default: return "refused by the relay";
    }
}

static jint fillError(JNIEnv *env, int code, jbyteArray out, jint max) {
    char text[128];
    int n = snprintf(text, sizeof text, "%s (%d)", errorText(code), code);
    if (!out) return n;
    jsize size = (*env)->GetArrayLength(env, out);
    if (max > size) max = size;
    if (n >= max) n = max > 0 ? max - 1 : 0;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) text);
    if (n < max) (*env)->SetByteArrayRegion(env, out, n, 1, (const jbyte *) "");
    return n;
}

/* ---- the natives ---- */

JNIEXPORT jlong JNICALL JNI(NewRSNetCL__II)(JNIEnv *env, jclass cls, jint rxtxMode, jint qosType) {
    Client *c = calloc(1, sizeof *c);
    pthread_mutex_init(&c->lock, NULL);
    pthread_mutex_init(&c->sendLock, NULL);
    c->refs = 1;
    c->fd = c->presetFd = -1;
    c->qos = qosType > 0 ? qosType : 1;
    c->connectionType = DISCONNECTED_RELAY;
    c->joinTimeout = 10000;
    jclass member = (*env)->FindClass(env, "com/raltetix/rsnetcl/Member");
    c->memberClass = (*env)->NewGlobalRef(env, member);
    c->memberInit = (*env)->GetMethodID(env, member, "<init>", "(B" STR STR STR "J" STR ")V");
    return (jlong) (intptr_t) c;
}

JNIEXPORT jlong JNICALL JNI(NewRSNetCL__)(JNIEnv *env, jclass cls) {
    return JNI(NewRSNetCL__II)(env, cls, 0, 1);
}

JNIEXPORT void JNICALL JNI(DeleteRSNetCL)(JNIEnv *env, jclass cls, jlong h) {
    Client *c = (Client *) (intptr_t) h;
    if (!c) return;
    if (c->asyncPending) pthread_join(c->asyncThread, NULL);
    disjoin(c);
    release(env, c);
}

JNIEXPORT jstring JNICALL JNI(Version)(JNIEnv *env, jclass cls, jlong h) {
    return (*env)->NewStringUTF(env, "RSNetCL stand-in 1.0");
}

JNIEXPORT jint JNICALL JNI(StrError)(JNIEnv *env, jclass cls, jlong h, jint code, jbyteArray out, jint max) {
    return fillError(env, code, out, max);
}

JNIEXPORT jint JNICALL JNI(GetLastErrorStr)(JNIEnv *env, jclass cls, jlong h, jint where, jbyteArray out, jint max) {
    return fillError(env, ((Client *) (intptr_t) h)->lastError, out, max);
}

JNIEXPORT jstring JNICALL JNI(RoomID)(JNIEnv *env, jclass cls, jlong h) {
    const char *s = ((Client *) (intptr_t) h)->roomID;
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

JNIEXPORT jstring JNICALL JNI(UserID)(JNIEnv *env, jclass cls, jlong h) {
    const char *s = ((Client *) (intptr_t) h)->userID;
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

JNIEXPORT jlong JNICALL JNI(UserTag)(JNIEnv *env, jclass cls, jlong h) {
    return ((Client *) (intptr_t) h)->userTag;
}

JNIEXPORT jstring JNICALL JNI(UserInfo)(JNIEnv *env, jclass cls, jlong h) {
    const char *s = ((Client *) (intptr_t) h)->userInfo;
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

JNIEXPORT jint JNICALL JNI(GetLastError)(JNIEnv *env, jclass cls, jlong h) {
    return ((Client *) (intptr_t) h)->lastError;
}

JNIEXPORT void JNICALL JNI(SetAudioRecord)(JNIEnv *env, jclass cls, jlong h, jboolean state) {
}

JNIEXPORT void JNICALL JNI(SetVideoRecord)(JNIEnv *env, jclass cls, jlong h, jboolean state) {
}

JNIEXPORT void JNICALL JNI(SetTimeout)(JNIEnv *env, jclass cls, jlong h, jint joinTimeout, jint writeTimeout) {
    if (joinTimeout > 0) ((Client *) (intptr_t) h)->joinTimeout = joinTimeout;
}

JNIEXPORT jint JNICALL JNI(QosLevel)(JNIEnv *env, jclass cls, jlong h) {
    return ((Client *) (intptr_t) h)->qos;
}

JNIEXPORT jint JNICALL JNI(GetConnectionType)(JNIEnv *env, jclass cls, jlong h) {
    return ((Client *) (intptr_t) h)->connectionType;
}

JNIEXPORT void JNICALL JNI(SetQosLevel)(JNIEnv *env, jclass cls, jlong h, jint level) {
    Client *c = (Client *) (intptr_t) h;
    Buf b = {0};
    c->qos = level;
    putInt(&b, (unsigned) level, 4);
    sendFrame(c, QOS, &b);
    free(b.b);
}

JNIEXPORT void JNICALL JNI(RegisterLogCallback)(JNIEnv *env, jclass cls, jobject handler, jstring name, jint level) {
    if (logObj) (*env)->DeleteGlobalRef(env, logObj);
    logObj = NULL;
    if (!handler || !name) return;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    logMid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, handler), n, "(" STR STR "II" STR ")V");
    (*env)->ReleaseStringUTFChars(env, name, n);
    if (!logMid) {
        (*env)->ExceptionClear(env);
        return;
    }
    logObj = (*env)->NewGlobalRef(env, handler);
    logLevel = level;
    LOG(L_INFO, "log callback set, level %d", level);
}

#define JOIN_ARGS JNIEnv *env, jclass cls, jlong h, jstring room, jstring user, jstring info, jbyte version, jstring name, jstring address
#define JOIN_FN(fn, tail) \
    JNI(fn##__JLjava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2BLjava_lang_String_2Ljava_lang_String_2##tail)

/* logout and oneToOneTarget: the stand-in relay has no earlier sessions to log out and no one-to-one rooms. */
JNIEXPORT jint JNICALL JOIN_FN(Join, )(JOIN_ARGS) {
    return syncJoin(env, h, room, user, info, version, name, address);
}

JNIEXPORT jint JNICALL JOIN_FN(Join, Z)(JOIN_ARGS, jboolean logout) {
    return syncJoin(env, h, room, user, info, version, name, address);
}

JNIEXPORT jint JNICALL JOIN_FN(Join, ZI)(JOIN_ARGS, jboolean logout, jint oneToOneTarget) {
    return syncJoin(env, h, room, user, info, version, name, address);
}

JNIEXPORT jint JNICALL JOIN_FN(AsyncJoin, )(JOIN_ARGS) {
    return asyncJoin(env, h, room, user, info, version, name, address, NULL, NULL);
}

JNIEXPORT jint JNICALL JOIN_FN(AsyncJoin, Z)(JOIN_ARGS, jboolean logout) {
    return asyncJoin(env, h, room, user, info, version, name, address, NULL, NULL);
}

JNIEXPORT jint JNICALL JOIN_FN(AsyncJoin, ZI)(JOIN_ARGS, jboolean logout, jint oneToOneTarget) {
    return asyncJoin(env, h, room, user, info, version, name, address, NULL, NULL);
}

JNIEXPORT jint JNICALL JOIN_FN(AsyncJoin, ZILjava_lang_Object_2Ljava_lang_String_2)(JOIN_ARGS, jboolean logout,
        jint oneToOneTarget, jobject handler, jstring func) {
    return asyncJoin(env, h, room, user, info, version, name, address, handler, func);
}

JNIEXPORT jint JNICALL JNI(AwaitAsyncJoin)(JNIEnv *env, jclass cls, jlong h) {
    Client *c = (Client *) (intptr_t) h;
    if (!c->asyncPending) return c->lastError;
    pthread_join(c->asyncThread, NULL);
    c->asyncPending = 0;
    return c->asyncResult;
}

JNIEXPORT jint JNICALL JNI(WriteText__JBLjava_lang_String_2)(JNIEnv *env, jclass cls, jlong h, jbyte order, jstring text) {
    return writeText(env, h, text, 0, -1, NULL);
}

JNIEXPORT jint JNICALL JNI(WriteText__JBLjava_lang_String_2I)(JNIEnv *env, jclass cls, jlong h, jbyte order,
        jstring text, jint lengthError) {
    return writeText(env, h, text, 0, -1, NULL);
}

JNIEXPORT jint JNICALL JNI(WriteText__JBLjava_lang_String_2II)(JNIEnv *env, jclass cls, jlong h, jbyte order,
        jstring text, jint offset, jint length) {
    return writeText(env, h, text, offset, length, NULL);
}

JNIEXPORT jint JNICALL JNI(WriteText__JBLjava_lang_String_2II_3J)(JNIEnv *env, jclass cls, jlong h, jbyte order,
        jstring text, jint offset, jint length, jlongArray tags) {
    return writeText(env, h, text, offset, length, tags);
}

JNIEXPORT jint JNICALL JNI(WriteData__JIB_3BZ)(JNIEnv *env, jclass cls, jlong h, jint type, jbyte order,
        jbyteArray data, jboolean reliable) {
    return sendData(env, h, type, data, 0, data ? (*env)->GetArrayLength(env, data) : 0, NULL, reliable);
}

JNIEXPORT jint JNICALL JNI(WriteData__JIB_3BIZ)(JNIEnv *env, jclass cls, jlong h, jint type, jbyte order,
        jbyteArray data, jint length, jboolean reliable) {
    return sendData(env, h, type, data, 0, length, NULL, reliable);
}

JNIEXPORT jint JNICALL JNI(WriteData__JIB_3BIIZ)(JNIEnv *env, jclass cls, jlong h, jint type, jbyte order,
        jbyteArray data, jint offset, jint length, jboolean reliable) {
    return sendData(env, h, type, data, offset, length, NULL, reliable);
}

JNIEXPORT jint JNICALL JNI(WriteData__JIB_3BII_3JZ)(JNIEnv *env, jclass cls, jlong h, jint type, jbyte order,
        jbyteArray data, jint offset, jint length, jlongArray tags, jboolean reliable) {
    return sendData(env, h, type, data, offset, length, tags, reliable);
}

/* Disjoin leaves at once in every form: the link is closed and no callback follows. */
JNIEXPORT jint JNICALL JNI(Disjoin__J)(JNIEnv *env, jclass cls, jlong h) {
    return disjoin((Client *) (intptr_t) h);
}

JNIEXPORT jint JNICALL JNI(Disjoin__JI)(JNIEnv *env, jclass cls, jlong h, jint nonBlock) {
    return disjoin((Client *) (intptr_t) h);
}

JNIEXPORT jint JNICALL JNI(Disjoin__JII)(JNIEnv *env, jclass cls, jlong h, jint nonBlock, jint timeout) {
    return disjoin((Client *) (intptr_t) h);
}

JNIEXPORT jint JNICALL JNI(Disjoin__JIIZ)(JNIEnv *env, jclass cls, jlong h, jint nonBlock, jint timeout, jboolean g) {
    return disjoin((Client *) (intptr_t) h);
}

JNIEXPORT void JNICALL JNI(RegisterEventCallback)(JNIEnv *env, jclass cls, jlong h, jobject handler, jstring join,
        jstring disjoin, jstring connection, jstring disconnect, jstring step, jstring qos, jstring state) {
    Client *c = (Client *) (intptr_t) h;
    jstring names[] = {join, disjoin, connection, disconnect, step, qos, state};
    for (int i = CB_JOIN; i <= CB_STATE; i++) setCallback(env, c, i, handler, names[i]);
}

JNIEXPORT void JNICALL JNI(RegisterExceptionCallback)(JNIEnv *env, jclass cls, jlong h, jobject handler, jstring name) {
    setCallback(env, (Client *) (intptr_t) h, CB_EXCEPTION, handler, name);
}

JNIEXPORT void JNICALL JNI(RegisterReadCallback)(JNIEnv *env, jclass cls, jlong h, jobject handler, jstring name) {
    setCallback(env, (Client *) (intptr_t) h, CB_READ, handler, name);
}

JNIEXPORT void JNICALL JNI(SetEnableAudioCodec)(JNIEnv *env, jclass cls, jlong h, jboolean flag) {
}

JNIEXPORT void JNICALL JNI(SetAEC)(JNIEnv *env, jclass cls, jlong h, jboolean activate) {
}

/* Joins over this already connected socket (the proxy tunnel) instead of connecting; the caller keeps its own. */
JNIEXPORT void JNICALL JNI(SetSocket)(JNIEnv *env, jclass cls, jlong h, jint sock) {
    Client *c = (Client *) (intptr_t) h;
    if (c->presetFd >= 0) close(c->presetFd);
    c->presetFd = sock >= 0 ? dup(sock) : -1;
}

JNIEXPORT void JNICALL JNI(SetStunServers)(JNIEnv *env, jclass cls, jlong h, jobjectArray servers, jintArray ports,
        jint count) {
}

JNIEXPORT void JNICALL JNI(SetStunServer)(JNIEnv *env, jclass cls, jlong h, jstring server, jint port) {
}
