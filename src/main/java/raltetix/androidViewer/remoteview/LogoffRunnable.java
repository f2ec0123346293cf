package raltetix.androidViewer.remoteview;

/**
 * Logs the remote computer off, then ends the session.
 */
class LogoffRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    LogoffRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentCanvas.sendSystemCommand((short) 0);
        activity.scheduleClose();
    }
}
