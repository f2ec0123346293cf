/*
 * The stand-in agent's screen frame, as the decoder stand-ins (RSHXEngine.c, RSHXEngine_yuv.c, xdec.c) read it:
 * the body of stubs/agent/AgentStub.java's 210/1 message, [x:4][y:4][width:4][height:4] little-endian, then
 * width * height ARGB pixels as little-endian ints. Frames are drawn into a canvas of the screen's size.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int width, height, fresh;
    uint32_t *argb;
} Canvas;

static uint32_t le32(const unsigned char *p) {
    return p[0] | (uint32_t) p[1] << 8 | (uint32_t) p[2] << 16 | (uint32_t) p[3] << 24;
}

/* A canvas of width x height, black. */
static void canvasReset(Canvas *c, int width, int height) {
    free(c->argb);
    c->width = width > 0 ? width : 0;
    c->height = height > 0 ? height : 0;
    c->argb = calloc((size_t) c->width * c->height + 1, 4);
    c->fresh = 0;
}

/* Reads the frame's header; 0 when data holds a whole frame. */
static int frameHeader(const unsigned char *data, int length, int *x, int *y, int *w, int *h) {
    if (length < 16) return -1;
    *x = (int) le32(data);
    *y = (int) le32(data + 4);
    *w = (int) le32(data + 8);
    *h = (int) le32(data + 12);
    return *w < 0 || *h < 0 || *w > 16384 || *h > 16384 || (long long) *w * *h * 4 > length - 16 ? -1 : 0;
}

/* Draws one frame into the canvas (clipped; an empty canvas takes the frame's size); 0 when drawn. */
static int canvasDraw(Canvas *c, const unsigned char *data, int length) {
    int x, y, w, h;
    if (frameHeader(data, length, &x, &y, &w, &h) < 0) return -1;
    if (c->width == 0 || c->height == 0) canvasReset(c, x + w, y + h);
    for (int row = 0; row < h; row++)
        for (int col = 0; col < w; col++)
            if (x + col >= 0 && x + col < c->width && y + row >= 0 && y + row < c->height)
                c->argb[(size_t) (y + row) * c->width + x + col] = le32(data + 16 + ((size_t) row * w + col) * 4);
    c->fresh = 1;
    return 0;
}

/* Pixel i of the canvas, rows bottom-up when reverse. */
static uint32_t canvasPixel(const Canvas *c, size_t i, int reverse) {
    size_t row = i / c->width, col = i % c->width;
    return c->argb[(reverse ? c->height - 1 - row : row) * c->width + col];
}

/* out gets up to `length` bytes of the canvas; bytes per pixel 3 (R, G, B) or 4 (B, G, R, A). */
static void canvasPack(const Canvas *c, unsigned char *out, size_t length, int bytes, int reverse) {
    size_t n = (size_t) c->width * c->height;
    for (size_t i = 0; i < n && (i + 1) * bytes <= length; i++) {
        uint32_t p = canvasPixel(c, i, reverse);
        unsigned char *o = out + i * bytes;
        if (bytes == 3) {
            o[0] = p >> 16, o[1] = p >> 8, o[2] = p;
        } else {
            o[0] = p, o[1] = p >> 8, o[2] = p >> 16, o[3] = p >> 24;
        }
    }
}

/* The canvas as I420 (BT.601): y is width x height, u and v a quarter each; each plane cut to its length. */
static void canvasI420(const Canvas *c, unsigned char *y, size_t ylen, unsigned char *u, size_t ulen,
                       unsigned char *v, size_t vlen) {
    int cw = (c->width + 1) / 2;
    for (int row = 0; row < c->height; row++)
        for (int col = 0; col < c->width; col++) {
            uint32_t p = c->argb[(size_t) row * c->width + col];
            int r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
            size_t i = (size_t) row * c->width + col, k = (size_t) (row / 2) * cw + col / 2;
            if (i < ylen) y[i] = (unsigned char) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            if (row % 2 || col % 2) continue;
            if (k < ulen) u[k] = (unsigned char) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            if (k < vlen) v[k] = (unsigned char) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
        }
}

#include <jni.h>

/* The Integer value of `key` in the format's parallel name and value arrays, or 0. */
static int formatInt(JNIEnv *env, jobjectArray names, jobjectArray values, const char *key) {
    jsize n = names && values ? (*env)->GetArrayLength(env, names) : 0;
    int result = 0;
    for (jsize i = 0; i < n; i++) {
        jstring name = (*env)->GetObjectArrayElement(env, names, i);
        jobject value = (*env)->GetObjectArrayElement(env, values, i);
        const char *s = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
        jclass integer = (*env)->FindClass(env, "java/lang/Integer");
        if (s && !strcmp(s, key) && value && (*env)->IsInstanceOf(env, value, integer))
            result = (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, integer, "intValue", "()I"));
        if (s) (*env)->ReleaseStringUTFChars(env, name, s);
        (*env)->DeleteLocalRef(env, integer);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, value);
    }
    return result;
}

/* Copies a Java byte array out (to be freed); *length gets its size. */
static unsigned char *bytesOf(JNIEnv *env, jbyteArray array, jsize *length) {
    *length = array ? (*env)->GetArrayLength(env, array) : 0;
    unsigned char *b = malloc((size_t) *length + 1);
    if (*length) (*env)->GetByteArrayRegion(env, array, 0, *length, (jbyte *) b);
    return b;
}

/* Fills y, u and v (I420) from the canvas when a frame came since the last call; false when none did. */
static jboolean canvasYuvOut(JNIEnv *env, Canvas *c, jbyteArray y, jbyteArray u, jbyteArray v) {
    if (!c->fresh || !y || !u || !v) return JNI_FALSE;
    jbyte *py = (*env)->GetByteArrayElements(env, y, NULL), *pu = (*env)->GetByteArrayElements(env, u, NULL),
          *pv = (*env)->GetByteArrayElements(env, v, NULL);
    canvasI420(c, (unsigned char *) py, (size_t) (*env)->GetArrayLength(env, y), (unsigned char *) pu,
               (size_t) (*env)->GetArrayLength(env, u), (unsigned char *) pv, (size_t) (*env)->GetArrayLength(env, v));
    (*env)->ReleaseByteArrayElements(env, y, py, 0);
    (*env)->ReleaseByteArrayElements(env, u, pu, 0);
    (*env)->ReleaseByteArrayElements(env, v, pv, 0);
    c->fresh = 0;
    return JNI_TRUE;
}
