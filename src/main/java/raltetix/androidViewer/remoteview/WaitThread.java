package raltetix.androidViewer.remoteview;

import unnamed.GlobalState;

/**
 * Waits until the connection is made, then runs the waiting action.
 */
class WaitThread extends Thread {
    private final ScreenCanvasActivity activity;

    WaitThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (GlobalState.isConnectingSession && activity.sessionActive) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
        activity.handlePendingAction();
    }
}
