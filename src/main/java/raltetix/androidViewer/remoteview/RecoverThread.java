package raltetix.androidViewer.remoteview;

import unnamed.GlobalState;

/**
 * Waits (at most 5 s) until the remote computer is back at its own resolution, then hides the progress.
 */
class RecoverThread extends Thread {
    private final ScreenCanvasActivity activity;

    RecoverThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (GlobalState.resolutionWidth != activity.recoverX
                && System.currentTimeMillis() - GlobalState.resolutionChangeTime < 5000L) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
        }
        activity.hideProgressHandler();
    }
}
