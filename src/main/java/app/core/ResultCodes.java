package app.core;

/**
 * Result codes the RSNet wrapper answers itself, without a call into the native client.
 */
public final class ResultCodes {
    /** The client has no native handle (deleted, or never created). */
    public static final int NOT_CONNECTED = -4;

    private ResultCodes() {
    }
}
