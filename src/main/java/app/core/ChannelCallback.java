package app.core;

/**
 * Told by ByteStream when its channel connects or ends.
 */
public interface ChannelCallback {
    void onConnected();

    void onDisconnected();
}
