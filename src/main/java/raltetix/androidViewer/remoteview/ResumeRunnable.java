package raltetix.androidViewer.remoteview;

/**
 * The user confirmed: connects again, taking the agent over from another viewer.
 */
class ResumeRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    ResumeRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.sessionManager != null) {
            activity.sessionManager.connect(true, activity.guid);
        } else {
            activity.startConnectThread();
        }
    }
}
