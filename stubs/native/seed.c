/*
 * Stand-in for libseed, the native side of com.raltetix.util.encryption.Seed (the real library cannot be had):
 * the SEED block cipher (KISA, RFC 4269) from the machine's libcrypto, in ECB mode over 16-byte blocks with
 * PKCS#7 padding, under a fixed key of this stand-in. decrypt(encrypt(x)) gives x back.
 */
#define OPENSSL_SUPPRESS_DEPRECATED
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/seed.h>

static const unsigned char KEY[SEED_KEY_LENGTH] = "seed stand-in 01";

static jbyteArray run(JNIEnv *env, jbyteArray input, int enc) {
    if (!input) return NULL;
    jsize n = (*env)->GetArrayLength(env, input);
    if (!enc && (n == 0 || n % SEED_BLOCK_SIZE)) return NULL;
    jsize out = enc ? (n / SEED_BLOCK_SIZE + 1) * SEED_BLOCK_SIZE : n;
    unsigned char *buf = malloc((size_t) out);
    (*env)->GetByteArrayRegion(env, input, 0, n, (jbyte *) buf);
    if (enc) memset(buf + n, out - n, (size_t) (out - n));
    SEED_KEY_SCHEDULE ks;
    SEED_set_key(KEY, &ks);
    for (jsize i = 0; i < out; i += SEED_BLOCK_SIZE) SEED_ecb_encrypt(buf + i, buf + i, &ks, enc);
    if (!enc) {
        int pad = buf[n - 1];
        if (pad < 1 || pad > SEED_BLOCK_SIZE) {
            free(buf);
            return NULL;
        }
        out = n - pad;
    }
    jbyteArray result = (*env)->NewByteArray(env, out);
    (*env)->SetByteArrayRegion(env, result, 0, out, (const jbyte *) buf);
    free(buf);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_raltetix_util_encryption_Seed_encrypt(JNIEnv *env, jclass cls, jbyteArray in) {
    return run(env, in, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_raltetix_util_encryption_Seed_decrypt(JNIEnv *env, jclass cls, jbyteArray in) {
    return run(env, in, 0);
}

JNIEXPORT jboolean JNICALL Java_com_raltetix_util_encryption_Seed_isLittleEndian(JNIEnv *env, jclass cls) {
    const unsigned short one = 1;
    return *(const unsigned char *) &one == 1;
}

/* Checks the cipher against the first test vector of RFC 4269 (zero key) and prints the outcome. */
JNIEXPORT void JNICALL Java_com_raltetix_util_encryption_Seed_test(JNIEnv *env, jclass cls) {
    static const unsigned char expected[SEED_BLOCK_SIZE] = {0x5E, 0xBA, 0xC6, 0xE0, 0x05, 0x4E, 0x16, 0x68,
                                                            0x19, 0xAF, 0xF1, 0xCC, 0x6D, 0x34, 0x6C, 0xDB};
    unsigned char key[SEED_KEY_LENGTH] = {0}, block[SEED_BLOCK_SIZE];
    for (int i = 0; i < SEED_BLOCK_SIZE; i++) block[i] = (unsigned char) i;
    SEED_KEY_SCHEDULE ks;
    SEED_set_key(key, &ks);
    SEED_encrypt(block, block, &ks);
    fprintf(stderr, "seed: test vector %s\n", memcmp(block, expected, sizeof block) ? "FAILED" : "ok");
}
