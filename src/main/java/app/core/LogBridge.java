package app.core;

/**
 * Holds the listener that takes the log lines of the app's libraries (RemoteViewApp sends them
 * to Logger2).
 */
public final class LogBridge {
    private static LogListener listener;

    private LogBridge() {
    }

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }
}
