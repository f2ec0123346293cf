package app.core;

import android.util.Log;

/**
 * The app's log. Lines go to logcat under one tag; a line is written when its priority
 * (android.util.Log.VERBOSE .. ERROR) is at or above the level set. The one-argument forms use
 * the app tag, the two-argument forms the tag given.
 */
public class Logger2 {
    private static String appTag = "RemoteView";
    private static int level = Log.VERBOSE;

    protected Logger2() {
    }

    /**
     * Applies the logging switch saved in the settings (About screen): on logs everything, off
     * logs nothing.
     */
    public static void initialize() {
        if (AppSettings.getInstance().loggingEnabled) {
            enableLogging();
        } else {
            disableLogging();
        }
    }

    public static void init(String tag) {
        appTag = tag;
    }

    public static void setLevel(int minPriority) {
        level = minPriority;
    }

    public static void enableLogging() {
        setLevel(Log.VERBOSE);
    }

    public static void disableLogging() {
        setLevel(Integer.MAX_VALUE);
    }

    private static void write(int priority, String tag, String msg) {
        if (priority >= level) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) { write(Log.VERBOSE, appTag, msg); }

    public static void verbose(String msg) { write(Log.VERBOSE, appTag, msg); }

    public static void verbose(String tag, String msg) { write(Log.VERBOSE, tag, msg); }

    public static void trace(String msg) { write(Log.VERBOSE, appTag, msg); }

    public static void trace(Throwable t) { write(Log.VERBOSE, appTag, Log.getStackTraceString(t)); }

    public static void d(String msg) { write(Log.DEBUG, appTag, msg); }

    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void c(String msg) { write(Log.DEBUG, appTag, msg); }

    public static void c(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void debug(String msg) { write(Log.DEBUG, appTag, msg); }

    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void log(String msg) { write(Log.DEBUG, appTag, msg); }

    public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void format(String format, Object... args) { write(Log.DEBUG, appTag, String.format(format, args)); }

    public static void i(String msg) { write(Log.INFO, appTag, msg); }

    public static void info(String msg) { write(Log.INFO, appTag, msg); }

    public static void info(String tag, String msg) { write(Log.INFO, tag, msg); }

    public static void w(String msg) { write(Log.WARN, appTag, msg); }

    public static void w(String tag, String msg) { write(Log.WARN, tag, msg); }

    public static void warn(String msg) { write(Log.WARN, appTag, msg); }

    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg); }

    public static void e(String msg) { write(Log.ERROR, appTag, msg); }

    public static void error(String msg) { write(Log.ERROR, appTag, msg); }

    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg); }

    public static void error(String msg, Throwable t) { write(Log.ERROR, appTag, msg + "\n" + Log.getStackTraceString(t)); }

    public static void error(Throwable t) { write(Log.ERROR, appTag, Log.getStackTraceString(t)); }

    public static void e(Throwable t) { error(t); }

    public static void logError(String msg) { error(msg); }

    public static void logError(Throwable t) { error(t); }

    public static void exception(Throwable t) { error(t); }

    public static void exception(String tag, String msg) { write(Log.ERROR, tag, msg); }

    public static void logException(Throwable t) { error(t); }

    public static void printStackTrace(Throwable t) { error(t); }
}
