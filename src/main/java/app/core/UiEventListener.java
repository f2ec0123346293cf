package app.core;

/**
 * Told by the transfer channel of each step of a transfer (start, header, check, progress, end).
 */
public interface UiEventListener {
    void onFtpEvent(int action, Object data);
}
