package control;

/**
 * Base64 in the shape of the C routines the packet code was written against: the input is a char
 * array holding one byte per char, the output a char array the caller sizes with
 * ap_base64encode_len. Java arrays carry their length, so no terminator is counted or written.
 */
public class Util {
    private static final char[] BASIS_64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static int ap_base64encode_len(int len) {
        return (len + 2) / 3 * 4;
    }

    /** Encodes the low eight bits of the first len chars of string; returns the encoded length. */
    public static int ap_base64encode_binary(char[] encoded, char[] string, int len) {
        int p = 0;
        int i = 0;
        for (; i < len - 2; i += 3) {
            int n = (string[i] & 0xFF) << 16 | (string[i + 1] & 0xFF) << 8 | (string[i + 2] & 0xFF);
            encoded[p++] = BASIS_64[n >> 18 & 0x3F];
            encoded[p++] = BASIS_64[n >> 12 & 0x3F];
            encoded[p++] = BASIS_64[n >> 6 & 0x3F];
            encoded[p++] = BASIS_64[n & 0x3F];
        }
        if (i < len) {
            int n = (string[i] & 0xFF) << 16 | (i + 1 < len ? (string[i + 1] & 0xFF) << 8 : 0);
            encoded[p++] = BASIS_64[n >> 18 & 0x3F];
            encoded[p++] = BASIS_64[n >> 12 & 0x3F];
            encoded[p++] = i + 1 < len ? BASIS_64[n >> 6 & 0x3F] : '=';
            encoded[p++] = '=';
        }
        return p;
    }
}
