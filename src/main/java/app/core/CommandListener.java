package app.core;

/**
 * Receives what the push service delivers on a subscribed topic: the command id (100 once
 * connected), the topic and the payload.
 */
public interface CommandListener {
    void onResult(int id, @Nullable String topic, @Nullable byte[] message);
}
