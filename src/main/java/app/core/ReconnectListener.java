package app.core;

/**
 * Told by RemoteReconnectThread how a reconnect goes.
 */
public interface ReconnectListener {
    void onStart();

    void onCountdown(int seconds);

    void onReconnecting();

    void onConnected();

    void onFailed(String message);

    void onFinished();
}
