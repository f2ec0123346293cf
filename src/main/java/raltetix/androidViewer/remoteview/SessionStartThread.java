package raltetix.androidViewer.remoteview;

/**
 * The session runs: the loading dialog goes and waiting actions run.
 */
class SessionStartThread extends Thread {
    private final ScreenCanvasActivity activity;

    SessionStartThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::hideLoadingDialog);
        activity.handlePendingAction();
    }
}
