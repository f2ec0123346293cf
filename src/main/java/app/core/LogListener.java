/*
 * Receives log messages at three levels: debug, info and error.
 */
package app.core;

public interface LogListener {
    void onDebug(String msg);

    void onInfo(String msg);

    void onError(String msg);
}
