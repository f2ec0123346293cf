package raltetix.androidViewer.remoteview;

import unnamed.GlobalState;

/**
 * Waits while the connection is made; a connect error is then shown: the codes handleErrorCode knows through it,
 * any other in the error dialog.
 */
class RetryThread extends Thread {
    private final ScreenCanvasActivity activity;

    RetryThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + 30000L;
        while (GlobalState.connectErrorCode == 0 && !activity.connectionReady && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
        int code = GlobalState.connectErrorCode;
        if (code == 90503 || code == 90509 || code == 213 || code == 90502 || code == 90100) {
            activity.requestErrorHandling();
        } else if (code != 0) {
            GlobalState.errorCode = code;
            GlobalState.connectErrorCode = 0;
            activity.showErrorDialog();
        }
    }
}
