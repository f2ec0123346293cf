package app.core;

/**
 * The name most of the older code logs through; it is the app's log, Logger2.
 */
public final class Logger extends Logger2 {
    private Logger() {
    }
}
