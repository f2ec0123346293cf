/*
 * Tracks whether the remote session's screen is locked and runs an idle timeout, publishing each
 * state change through one internal listener that records the latest status and forwards it to
 * registered listeners. start resets the idle clock and calls startStatusCheck, which either
 * reports a final state at once or schedules a timer that polls every 10 seconds on its own
 * thread. resetCheckTime is the activity hook, and each call pushes the idle deadline back. The
 * session's lockTime (minutes) and lockType are captured when the check starts.
 * AppConfig.lockDelayMillis is shared state that resetCheckTime clears and each warning grows.
 */
package com.raltetix.remoteview.service;

import decorder.model.AgentInfo;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AgentHolder;
import app.core.AppConfig;
import app.core.AppSession;

/**
 * セッションのロック状態を監視する.
 */
public final class LockStatusMonitor {
    private Timer statusTimer;
    private volatile long lastCheckTime;
    private volatile boolean isLockRequested;
    /**
     * When the session's lockType equals this key, the agent's screen-lock flag is reported as
     * Locked or Unlocked; any other value gives Unknown.
     */
    private final String primaryKey;
    /**
     * When lockType equals this key, the pre-timeout warning is a Retry rather than a Waiting
     * status, and an expired timeout reports Unknown instead of checking the lock.
     */
    private final String secondaryKey;
    private final AgentInfo agentInfo;
    /**
     * Copy-on-write set, so the timer thread can iterate while listeners are added or removed;
     * adding the same listener twice has no effect.
     */
    private final Set<RemoteViewSession.LockStatusListener> listeners;
    private RemoteViewSession.LockStatus lockStatus;
    private final RemoteViewSession.LockStatusListener statusListener;

    public LockStatusMonitor() {
        primaryKey = "1";
        secondaryKey = "2";
        agentInfo = AppSession.getInstance().getAgentInfo();
        listeners = new CopyOnWriteArraySet<>();
        lockStatus = RemoteViewSession.LockStatus.Checking.INSTANCE;
        // Single entry point for status changes. It stores the status first so getLockStatus
        // matches what listeners receive, then calls the listeners on whatever thread made the
        // change, often the timer thread.
        statusListener = new RemoteViewSession.LockStatusListener() {
            @Override
            public void onLockStatusChanged(RemoteViewSession.LockStatus status) {
                lockStatus = status;
                for (RemoteViewSession.LockStatusListener listener : listeners) {
                    listener.onLockStatusChanged(status);
                }
            }
        };
    }

    private void cancelStatusTimer() {
        Timer timer = this.statusTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops polling and reports a final state. lockType is read fresh from the session here rather
     * than taken from the value captured when the timer started.
     */
    private void updateLockStatus() {
        cancelStatusTimer();

        if (Objects.equals(primaryKey, AgentHolder.getInstance().getSession().lockType)) {
            if (agentInfo.isScreenLocked()) {
                statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Locked.INSTANCE);
            } else {
                statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Unlocked.INSTANCE);
            }
        } else {
            statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Unknown.INSTANCE);
        }
    }

    public final RemoteViewSession.LockStatus getLockStatus() {
        return lockStatus;
    }

    /**
     * Zeroing lockDelayMillis makes the next warning fire without delay. The warning is re-armed
     * only when lockTime exceeds 1; otherwise a warning already issued stays latched until start
     * clears it.
     */
    public final void resetCheckTime() {
        AppConfig.lockDelayMillis = 0;
        if (AgentHolder.getInstance().getSession().lockTime > 1L) {
            isLockRequested = false;
        }

        lastCheckTime = System.currentTimeMillis();
    }

    public final void addListener(RemoteViewSession.LockStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike startStatusCheck, this sets Checking without notifying listeners.
     */
    public final void resetLockStatus() {
        lockStatus = RemoteViewSession.LockStatus.Checking.INSTANCE;
        cancelStatusTimer();
    }

    /**
     * Early exits are checked in this order: lockTime of 0 or less leaves the status at Checking
     * with no timer; an agent already locked under lockType "1" reports Locked; a lockMode other
     * than "0" or "2", or no agent info, reports Unsupported. Only after these is the timer
     * started.
     */
    public final void startStatusCheck() {
        cancelStatusTimer();
        statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Checking.INSTANCE);

        final long startTime = System.currentTimeMillis();
        final long timeoutMinutes = AgentHolder.getInstance().getSession().lockTime;
        final String currentKey = AgentHolder.getInstance().getSession().lockType;

        if (timeoutMinutes <= 0L) {
            return;
        }

        if (agentInfo != null && agentInfo.isScreenLocked() && Objects.equals(primaryKey, currentKey)) {
            // エージェントは既にロックされている
            statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Locked.INSTANCE);
            return;
        }

        String lockSupportType = agentInfo != null ? agentInfo.lockMode : null;
        if (!Objects.equals(lockSupportType, "0") && !Objects.equals(lockSupportType, "2")) {
            statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Unsupported.INSTANCE);
            return;
        }

        lastCheckTime = System.currentTimeMillis();

        cancelStatusTimer();

        Timer timer = new Timer();
        statusTimer = timer;
        // Runs immediately and then every 10 s. Example with lockTime 5: after 4 minutes idle it
        // sends one Waiting or Retry warning, and after more than 5 minutes idle it checks the
        // lock state.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // isLockRequested latches so the warning fires once per idle period. The sleep
                // blocks the timer thread, so later ticks wait behind it. Each warning adds 2500
                // ms to the next delay until resetCheckTime zeroes it.
                if (!isLockRequested && System.currentTimeMillis() - lastCheckTime > (timeoutMinutes - 1L) * 1000 * 60) {
                    isLockRequested = true;
                    try {
                        Thread.sleep(AppConfig.lockDelayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AppConfig.lockDelayMillis += 2500;

                    if (currentKey != null && Objects.equals(currentKey, secondaryKey)) {
                        statusListener.onLockStatusChanged(new RemoteViewSession.LockStatus.Retry(60000L));
                    } else {
                        statusListener.onLockStatusChanged(new RemoteViewSession.LockStatus.Waiting(60000L));
                    }
                }

                // When timeoutMode is 1, the whole session is capped at lockTime minutes from the
                // start, and past that cap every tick reports Unknown whatever the activity.
                // Otherwise only idle time counts.
                if (AppSession.getInstance().getAgentInfo().timeoutMode != 1
                        || System.currentTimeMillis() - startTime <= timeoutMinutes * 1000 * 60) {
                    if (System.currentTimeMillis() - lastCheckTime <= timeoutMinutes * 1000 * 60) {
                        return;
                    }
                    if (AppConfig.isLockOverride) {
                        statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Unknown.INSTANCE);
                        return;
                    }
                    // The condition reduces to lockType not being "2", null included; lockType "2"
                    // falls through to Unknown below.
                    if (currentKey != null && Objects.equals(currentKey, primaryKey)
                            || currentKey == null || !Objects.equals(currentKey, secondaryKey)) {
                        updateLockStatus();
                        return;
                    }
                }
                // The timer is not cancelled on this path, so Unknown is sent again on every tick.
                statusListener.onLockStatusChanged(RemoteViewSession.LockStatus.Unknown.INSTANCE);
            }
        }, 0L, 10000L);
    }

    public final void start() {
        // isLockRequested is cleared again here because resetCheckTime clears it only when
        // lockTime exceeds 1.
        resetCheckTime();
        isLockRequested = false;

        startStatusCheck();
    }

    public final void removeListener(RemoteViewSession.LockStatusListener listener) {
        listeners.remove(listener);
    }
}
