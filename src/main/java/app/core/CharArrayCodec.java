package app.core;

import java.util.Base64;

/**
 * Base64 decoding in the shape of the C routines the packet code was written against (one byte per
 * char), the counterpart of control.Util's encoding: the caller sizes the output with
 * compressedLength, then fills it with compress.
 */
public final class CharArrayCodec {
    private CharArrayCodec() {
    }

    /** The number of bytes the Base64 text decodes to. */
    public static int compressedLength(char[] text) {
        return decode(text).length;
    }

    /** Decodes the Base64 text into out, one byte per char; returns the byte count. */
    public static int compress(char[] out, char[] text) {
        byte[] bytes = decode(text);
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (char) (bytes[i] & 0xFF);
        }
        return bytes.length;
    }

    private static byte[] decode(char[] text) {
        return Base64.getMimeDecoder().decode(new String(text).trim());
    }
}
