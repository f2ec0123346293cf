package raltetix.androidViewer.remoteview;

/**
 * Waits until the agent lets the viewer in, then starts the session on the screen.
 */
class InitThread extends Thread {
    private final ScreenCanvasActivity activity;

    InitThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.connectionReady && activity.sessionActive) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (activity.connectionReady) {
            activity.runOnUiThread(activity::startSession);
        }
    }
}
