package app.core;

/**
 * Receives the outcome of a prompt: the request code it was opened with, the button result and
 * the data passed along.
 */
public interface ActionCallback2 {
    void onDialogResult(int requestCode, int resultCode, Object data);
}
