package raltetix.androidViewer.remoteview;

/**
 * Restarts the remote computer, then ends the session.
 */
class RebootRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    RebootRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentCanvas.sendSystemCommand((short) 1);
        activity.scheduleClose();
    }
}
