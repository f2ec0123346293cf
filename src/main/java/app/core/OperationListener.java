package app.core;

/**
 * Told by the explorer's channels (0 command, 1 transfer) when they connect, fail or close.
 */
public interface OperationListener {
    void onChannelConnect(int channelId);

    void onChannelFail(int channelId, int errorCode);

    void onChannelClose(int channelId);
}
