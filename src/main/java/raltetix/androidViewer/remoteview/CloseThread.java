package raltetix.androidViewer.remoteview;

/**
 * Shows the progress while the session closes.
 */
class CloseThread extends Thread {
    private final ScreenCanvasActivity activity;

    CloseThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressHandler();
    }
}
