package raltetix.androidViewer.remoteview;

/**
 * Types a text on the remote computer (the program execution command).
 */
class TextThread implements Runnable {
    private final ScreenCanvasActivity activity;
    private final String text;

    TextThread(ScreenCanvasActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.currentCanvas.sendStringC(text);
    }
}
