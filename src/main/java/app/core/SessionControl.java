package app.core;

/**
 * What a classic session tells its owner: ready, stopped, timed out, failed or exited, and the
 * agent's request for permission to connect.
 */
public interface SessionControl {
    void onReady();

    void onStop();

    void onTimeout(CodedException ex);

    void onError();

    void onExit();

    SessionManager.PermissionState requestPermission();
}
