package app.core;

/**
 * Takes one message of the agent: its command, type and payload.
 */
public interface PayloadHandler {
    boolean handlePayload(int command, int type, byte[] payload);
}
