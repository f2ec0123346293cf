package app.core;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while the explorer transfers files: lock when a transfer starts, unlock when its
 * channel closes, cancel when the transfer is given up.
 */
public class LockManager {
    private static LockManager instance;
    private PowerManager.WakeLock wakeLock;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public synchronized void lock(Context context, String tag) {
        if (wakeLock == null && context != null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        }
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void unlock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public synchronized void cancel() {
        unlock();
        wakeLock = null;
    }
}
