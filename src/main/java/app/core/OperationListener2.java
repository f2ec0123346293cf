package app.core;

/**
 * Sends one frame [op][length LE][payload] on the command channel.
 */
public interface OperationListener2 {
    boolean send(int op, byte[] payload, int size);
}
