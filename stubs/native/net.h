/*
 * TCP helpers shared by the network stand-ins (RSNetCL.c, RsProxyAuth.c, proxy.c), and their copy of a Java string.
 */
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>

/* A malloc'd copy of s ("" for null), for the caller to free. */
static inline char *dupStr(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return d;
}

static int sendAll(int fd, const void *p, size_t n) {
    while (n > 0) {
        ssize_t k = send(fd, p, n, MSG_NOSIGNAL);
        if (k < 0 && errno == EINTR) continue;
        if (k <= 0) return -1;
        p = (const char *) p + k;
        n -= (size_t) k;
    }
    return 0;
}

static int recvAll(int fd, void *p, size_t n) {
    while (n > 0) {
        ssize_t k = recv(fd, p, n, 0);
        if (k < 0 && errno == EINTR) continue;
        if (k <= 0) return -1;
        p = (char *) p + k;
        n -= (size_t) k;
    }
    return 0;
}

/* Connects to "host:port" (host may be [IPv6]) within timeoutMs; answers the socket, or -1. */
static int connectTo(const char *address, int timeoutMs) {
    char host[256], port[16];
    const char *colon = strrchr(address, ':');
    if (!colon || colon == address || (size_t) (colon - address) >= sizeof host || strlen(colon + 1) >= sizeof port)
        return -1;
    snprintf(host, sizeof host, "%.*s", (int) (colon - address), address);
    snprintf(port, sizeof port, "%s", colon + 1);
    if (host[0] == '[') {
        memmove(host, host + 1, strlen(host));
        host[strcspn(host, "]")] = 0;
    }
    struct addrinfo hints = {0}, *list, *a;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &list) != 0) return -1;
    int fd = -1;
    for (a = list; a && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0) continue;
        int flags = fcntl(fd, F_GETFL), err = 0;
        socklen_t errLen = sizeof err;
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        struct pollfd p = {fd, POLLOUT, 0};
        if ((connect(fd, a->ai_addr, a->ai_addrlen) == 0 || (errno == EINPROGRESS && poll(&p, 1, timeoutMs) == 1
                && getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &errLen) == 0 && err == 0))) {
            fcntl(fd, F_SETFL, flags);
        } else {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(list);
    return fd;
}


/* Base64 of s into out (room for 4/3 of s and 1). */
static void base64(const char *s, char *out) {
    static const char A[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(s), o = 0;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) s[i] << 16 | (i + 1 < n ? (unsigned char) s[i + 1] << 8 : 0)
                     | (i + 2 < n ? (unsigned char) s[i + 2] : 0);
        out[o++] = A[v >> 18 & 63];
        out[o++] = A[v >> 12 & 63];
        out[o++] = i + 1 < n ? A[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? A[v & 63] : '=';
    }
    out[o] = 0;
}

/* Reads an HTTP response head (to the blank line) into head; answers its status, -1 on a broken link, -6 when
 * nothing came within timeoutMs. */
static int readHead(int fd, char *head, size_t size, int timeoutMs) {
    size_t n = 0;
    head[0] = 0;
    while (n + 1 < size && !strstr(head, "\r\n\r\n")) {
        struct pollfd p = {fd, POLLIN, 0};
        if (poll(&p, 1, timeoutMs) != 1) return -6;
        if (recv(fd, head + n, 1, 0) != 1) return -1;
        head[++n] = 0;
    }
    int status = -1;
    return sscanf(head, "HTTP/%*s %d", &status) == 1 ? status : -1;
}
