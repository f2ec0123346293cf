/*
 * Stand-in for libRsProxyAuth, the proxy tunnel behind com.raltetix.rspxauth.RsProxyAuthJNI (the real library
 * cannot be had): Connect opens a tunnel to the relay through an HTTP proxy (CONNECT, with Basic credentials when
 * info has a user) and answers 0, the proxy's HTTP status when it refuses, -1 when it cannot be reached, -6 on a
 * timeout; GetSocket gives the tunnel's socket (the context keeps and closes it).
 */
#include <jni.h>
#include <stdlib.h>
#include "net.h"

#define JNI(name) Java_com_raltetix_rspxauth_RsProxyAuthJNI_##name

typedef struct { int fd; } Context;

static char *field(JNIEnv *env, jobject info, const char *name) {
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), name, "Ljava/lang/String;");
    jstring s = (*env)->GetObjectField(env, info, id);
    if (!s) return NULL;
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return d;
}

static int intField(JNIEnv *env, jobject info, const char *name) {
    return (*env)->GetIntField(env, info, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), name, "I"));
}

JNIEXPORT jlong JNICALL JNI(NewContext)(JNIEnv *env, jclass cls) {
    Context *c = malloc(sizeof *c);
    c->fd = -1;
    return (jlong) (intptr_t) c;
}

JNIEXPORT jboolean JNICALL JNI(ResetContext)(JNIEnv *env, jclass cls, jlong h) {
    Context *c = (Context *) (intptr_t) h;
    if (c->fd >= 0) close(c->fd);
    c->fd = -1;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL JNI(Connect)(JNIEnv *env, jclass cls, jlong h, jobject info, jint timeout) {
    Context *c = (Context *) (intptr_t) h;
    JNI(ResetContext)(env, cls, h);
    char *proxy = field(env, info, "proxyHost"), *user = field(env, info, "proxyUser"),
         *password = field(env, info, "proxyPassword"), *target = field(env, info, "targetHost");
    char address[300], request[1024], credentials[300], auth[420] = "", head[4096];
    snprintf(address, sizeof address, strchr(proxy ? proxy : "", ':') ? "[%s]:%d" : "%s:%d", proxy ? proxy : "",
             intField(env, info, "proxyPort"));
    int fd = connectTo(address, timeout), status = -1;
    if (user && *user) {
        snprintf(credentials, sizeof credentials, "%s:%s", user, password ? password : "");
        base64(credentials, auth);
    }
    snprintf(request, sizeof request, "CONNECT %s:%d HTTP/1.1\r\nHost: %s:%d\r\n%s%s%s\r\n", target ? target : "",
             intField(env, info, "targetPort"), target ? target : "", intField(env, info, "targetPort"),
             *auth ? "Proxy-Authorization: Basic " : "", auth, *auth ? "\r\n" : "");
    if (fd >= 0 && sendAll(fd, request, strlen(request)) == 0) status = readHead(fd, head, sizeof head, timeout);
    free(proxy);
    free(user);
    free(password);
    free(target);
    if (status == 200) {
        c->fd = fd;
        return 0;
    }
    if (fd >= 0) close(fd);
    return status;
}

JNIEXPORT jint JNICALL JNI(GetSocket)(JNIEnv *env, jclass cls, jlong h) {
    return ((Context *) (intptr_t) h)->fd;
}

JNIEXPORT void JNICALL JNI(DeleteContext)(JNIEnv *env, jclass cls, jlong h) {
    JNI(ResetContext)(env, cls, h);
    free((Context *) (intptr_t) h);
}
