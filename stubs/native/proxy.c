/*
 * Stand-in for libproxy, the HTTP client behind com.raltetix.jni.CUrlProxy (the real library cannot be had):
 * getProxyResponse sends one HTTP/1.0 request to an http:// url, through the HTTP proxy proxyAddr ("host:port")
 * with Basic proxy credentials when given, else straight; formBody's "name=value" items make it a form POST, none a
 * GET; password ("user:password") goes as Basic credentials to the server. It answers the body (null when nothing
 * came within timeout seconds); getResponseCode then gives the HTTP status (0 when none).
 */
#include <jni.h>
#include <stdlib.h>
#include "net.h"

static long responseCode;

static void append(char **buf, size_t *len, const char *s, size_t n) {
    *buf = realloc(*buf, *len + n + 1);
    memcpy(*buf + *len, s, n);
    (*buf)[*len += n] = 0;
}

JNIEXPORT jstring JNICALL Java_com_raltetix_jni_CUrlProxy_getProxyResponse(JNIEnv *env, jclass cls, jstring jurl,
        jstring jpassword, jint timeout, jobjectArray form, jstring jproxy, jstring jproxyUser, jstring jproxyPass) {
    char *url = dupStr(env, jurl), *password = dupStr(env, jpassword), *proxy = dupStr(env, jproxy),
         *proxyUser = dupStr(env, jproxyUser), *proxyPass = dupStr(env, jproxyPass), *body = NULL, *request = NULL;
    size_t bodyLen = 0, requestLen = 0;
    int ms = timeout > 0 ? timeout * 1000 : 30000, fd = -1;
    char host[300] = "", line[700], pair[300], auth[420];
    responseCode = 0;
    jsize items = form ? (*env)->GetArrayLength(env, form) : 0;
    for (jsize i = 0; i < items; i++) {
        char *item = dupStr(env, (*env)->GetObjectArrayElement(env, form, i));
        if (i) append(&body, &bodyLen, "&", 1);
        append(&body, &bodyLen, item, strlen(item));
        free(item);
    }
    if (!strncmp(url, "http://", 7)) {
        const char *path = strchr(url + 7, '/');
        size_t hostLen = path ? (size_t) (path - url - 7) : strlen(url + 7);
        snprintf(host, sizeof host, "%.*s", (int) hostLen, url + 7);
        char address[310];
        snprintf(address, sizeof address, strchr(host, ':') ? "%s" : "%s:80", host);
        fd = connectTo(*proxy ? proxy : address, ms);
        snprintf(line, sizeof line, "%s %s HTTP/1.0\r\nHost: %s\r\n", body ? "POST" : "GET",
                 *proxy ? url : (path ? path : "/"), host);
        append(&request, &requestLen, line, strlen(line));
    }
    const char *names[] = {"Proxy-Authorization", "Authorization"}, *users[] = {*proxyUser ? proxyUser : NULL,
            *password ? password : NULL}, *passes[] = {proxyPass, NULL};
    for (int i = 0; i < 2 && fd >= 0; i++) {
        if (!users[i] || (i == 0 && !*proxy)) continue;
        snprintf(pair, sizeof pair, passes[i] ? "%s:%s" : "%s", users[i], passes[i]);
        base64(pair, auth);
        snprintf(line, sizeof line, "%s: Basic %s\r\n", names[i], auth);
        append(&request, &requestLen, line, strlen(line));
    }
    if (fd >= 0) {
        snprintf(line, sizeof line, body ? "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: %zu\r\n\r\n"
                                         : "\r\n", bodyLen);
        append(&request, &requestLen, line, strlen(line));
        if (body) append(&request, &requestLen, body, bodyLen);
    }
    jstring result = NULL;
    char head[8192];
    int status = fd >= 0 && sendAll(fd, request, requestLen) == 0 ? readHead(fd, head, sizeof head, ms) : -1;
    if (status > 0) {
        char *reply = NULL, chunk[4096];
        size_t replyLen = 0;
        ssize_t k;
        struct pollfd p = {fd, POLLIN, 0};
        while (poll(&p, 1, ms) == 1 && (k = recv(fd, chunk, sizeof chunk, 0)) > 0) append(&reply, &replyLen, chunk, (size_t) k);
        responseCode = status;
        result = (*env)->NewStringUTF(env, reply ? reply : "");
        free(reply);
    }
    if (fd >= 0) close(fd);
    free(url), free(password), free(proxy), free(proxyUser), free(proxyPass), free(body), free(request);
    return result;
}

JNIEXPORT jlong JNICALL Java_com_raltetix_jni_CUrlProxy_getResponseCode(JNIEnv *env, jclass cls) {
    return responseCode;
}
