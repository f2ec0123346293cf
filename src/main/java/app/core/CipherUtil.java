package app.core;

public final class CipherUtil {
    private CipherUtil() {
    }

    /**
     * Encrypts with the app's AES settings (AesCrypto). A failure throws, so no plain text passes
     * for encrypted.
     */
    public static String encrypt(String plainText) {
        try {
            return new AesCrypto().encrypt(plainText);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
