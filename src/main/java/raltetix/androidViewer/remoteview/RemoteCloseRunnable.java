package raltetix.androidViewer.remoteview;

/**
 * Closes the agent on the remote computer, then ends the session.
 */
class RemoteCloseRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    RemoteCloseRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentCanvas.sendSystemCommand((short) 2);
        activity.scheduleClose();
    }
}
