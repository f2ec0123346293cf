package raltetix.androidViewer.remoteview;

/**
 * Shows the progress while the session is forced to close.
 */
class ForceCloseThread extends Thread {
    private final ScreenCanvasActivity activity;

    ForceCloseThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressHandler();
    }
}
