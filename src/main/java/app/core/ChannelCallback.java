package app.core;

/**
 * Told by ByteStream when its channel connects or ends.
 */
public interface ChannelCallback {
    /** The channel object is set up, before it connects. */
    default void onCreated() {
    }

    void onConnected();

    default void onDisconnected() {
    }
}
