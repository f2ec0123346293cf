/*
 * Exposes native byte-array encryption and decryption from the "seed" library. encodeAndEncrypt
 * encodes a string as UTF-16LE, appends a two-byte zero terminator and encrypts the buffer, but
 * only on little-endian hosts; otherwise it logs and returns null.
 */
package com.raltetix.util.encryption;

import java.nio.charset.Charset;

import app.core.Logger2;

public class Seed {
    public static native byte[] decrypt(byte[] bArr);

    public static native byte[] encrypt(byte[] bArr);

    public static native boolean isLittleEndian();

    public static native void test();

    static {
        // Runs on first use of the class, so every method depends on this library loading
        // successfully.
        System.loadLibrary("seed");
    }

    public static byte[] encodeAndEncrypt(String str) {
        // For "ab", UTF-16LE gives 4 bytes, so a 6-byte buffer ending in two zeros is encrypted.
        if (isLittleEndian()) {
            byte[] bytes = str.getBytes(Charset.forName("UTF-16LE"));
            // Two trailing zero bytes terminate the UTF-16 string for the native side
            byte[] bArr = new byte[bytes.length + 2];
            System.arraycopy(bytes, 0, bArr, 0, bytes.length);
            bArr[bytes.length + 1] = 0;
            bArr[bytes.length] = 0;
            return encrypt(bArr);
        }
        Logger2.log("BIG-ENDIAN arch not supported");
        // Callers must handle this null result.
        return null;
    }
}
