package raltetix.androidViewer.remoteview;

/**
 * Ends the session after the user confirmed it.
 */
class UpdateThread extends Thread {
    private final ScreenCanvasActivity activity;

    UpdateThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scheduleClose();
    }
}
