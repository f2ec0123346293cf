package raltetix.androidViewer.remoteview;

import java.util.TimerTask;

/**
 * Every 10 s: a viewer idle for longer than the lock timeout (minutes) gets its screen lock.
 */
class IdleCheckTask extends TimerTask {
    private final ScreenCanvasActivity activity;
    private final long lockTimeout;
    private final String lockMode;
    private final long startTime;

    IdleCheckTask(ScreenCanvasActivity activity, long lockTimeout, String lockMode, long startTime) {
        this.activity = activity;
        this.lockTimeout = lockTimeout;
        this.lockMode = lockMode;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - activity.lastActivityTime >= lockTimeout * 60000L) {
            activity.runOnUiThread(activity::handleScreenLock);
        }
    }
}
