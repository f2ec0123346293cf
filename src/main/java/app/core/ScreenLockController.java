/*
 * Tracks remote-session inactivity and publishes a screen-lock state to registered listeners.
 * Every change goes through statusListener, which stores it as lockStatus and forwards it to each
 * listener. startTimer reads the timeout settings and agent info from AppSession and, for lock
 * modes that allow it, schedules a check every 10 seconds. That check warns one minute ahead, then
 * locks, unlocks or requests a lock according to the action. updateActivityTime pushes the
 * deadline back; restart rebuilds the timer and reset cancels it.
 */
package app.core;

import decorder.model.AgentInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ScreenLockController {
    /**
     * The configured timeout action is compared with these two values; lock leads to Locked or
     * LockRequested, and any other value ends as Unlocked.
     */
    @NotNull
    private final String lockAction = "1";
    @NotNull
    private final String logoutAction = "2";

    @NotNull
    private AgentInfo lastAgentInfo;
    /**
     * Wall-clock time of the last activity in milliseconds; the timer task measures idle time from
     * it.
     */
    private long lastActivityTime;

    /**
     * Only one timer is kept; startTimer cancels the previous one before replacing it.
     */
    @Nullable
    private Timer sessionTimer;

    /**
     * The CopyOnWriteArraySet notifies listeners in the order they were added and ignores duplicate
     * adds.
     */
    @NotNull
    private final Set<RemoteManager.ScreenLockListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Starts as LockReleased, and reset restores that value.
     */
    @NotNull
    private RemoteManager.ScreenLockState lockStatus = RemoteManager.ScreenLockState.LockReleased.INSTANCE;

    /**
     * Every state change passes through here, keeping lockStatus and the listeners in step; when
     * called from the timer task, listeners run on the Timer's background thread.
     */
    @NotNull
    private final RemoteManager.ScreenLockListener statusListener = new RemoteManager.ScreenLockListener() {
        @Override
        public void onScreenLockChanged(@NotNull RemoteManager.ScreenLockState lockStatus) {
            Intrinsics.checkNotNullParameter(lockStatus, "lockStatus");

            // Stored before notifying, so a listener that calls getLockStatus sees the new state.
            ScreenLockController.this.lockStatus = lockStatus;

            // Iterating a copy-on-write set walks a snapshot, so listeners added or removed during
            // notification do not disturb this loop.
            Iterator<RemoteManager.ScreenLockListener> it = listeners.iterator();

            while (it.hasNext()) {
                it.next().onScreenLockChanged(lockStatus);
            }
        }
    };

    /**
     * Set once the one-minute warning has been sent, so the warning fires once per idle period.
     */
    private boolean timedOut;

    public ScreenLockController() {
        // The agent info is captured here and again when a session's timer starts (the controller
        // lives as long as the app's RemoteManager). timeoutMode is read fresh, inside the timer task.
        AgentInfo info = AppSession.getInstance().getAgentInfo();
        // Stops construction at once if AppSession has no agent info.
        Intrinsics.checkNotNullExpressionValue(info, "getInstance().lastAgentInfo");
        lastAgentInfo = info;
    }

    /**
     * Cancels the timer but keeps the reference; cancelling a java.util.Timer again has no effect.
     */
    private final void cancelTimer() {
        if (sessionTimer != null) {
            Timer timer = sessionTimer;
            timer.cancel();
        }
    }

    /**
     * Runs from the timer task at the deadline and stops further checks first. It reads the action
     * fresh from AppSession, not the value startTimer captured. It reports Locked if the agent's
     * screen is already locked, LockRequested if not, and Unlocked for any action other than lock.
     */
    private final void applyTimeoutAction() {
        cancelTimer();

        String action = AppSession.getInstance().connectValues.getRemoteSessionTimeoutAction();

        if (Intrinsics.areEqual(lockAction, action)) {
            if (lastAgentInfo.isScreenLocked()) {
                statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.Locked.INSTANCE);
            } else {
                statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.LockRequested.INSTANCE);
            }
        } else {
            statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.Unlocked.INSTANCE);
        }
    }

    @NotNull
    public final RemoteManager.ScreenLockState getLockStatus() {
        return lockStatus;
    }

    public final void updateActivityTime() {
        // For a timeout of one minute or less the flag stays set. The warning threshold
        // (timeoutMinutes - 1) minutes is then 0 ms, so clearing the flag would resend the warning
        // on the next tick.
        if (AppSession.getInstance().connectValues.getRemoteSessionTimeoutMinute() > 1) {
            timedOut = false;
        }

        lastActivityTime = System.currentTimeMillis();
    }

    public final void addListener(@NotNull RemoteManager.ScreenLockListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A new listener only gets future changes; the current state is not replayed to it.
        listeners.add(listener);
    }

    /**
     * Only the stored state changes; listeners are not told about LockReleased.
     */
    public final void reset() {
        lockStatus = RemoteManager.ScreenLockState.LockReleased.INSTANCE;
        cancelTimer();
    }

    /**
     * The settings are read once and captured by the task, so a later change to them needs another
     * startTimer or restart.
     */
    public final void startTimer() {
        boolean useRemoteSessionTimeout = AppSession.getInstance().connectValues.getUseRemoteSessionTimeout();
        int timeoutMinutes = AppSession.getInstance().connectValues.getRemoteSessionTimeoutMinute();
        String timeoutAction = AppSession.getInstance().connectValues.getRemoteSessionTimeoutAction();

        // Agent info is refreshed even when session timeouts are off.
        lastAgentInfo = AppSession.getInstance().getAgentInfo();
        if (!useRemoteSessionTimeout) {
            return;
        }

        // Listeners always get LockReleased first; with a timeout of zero or less nothing follows
        // it.
        statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.LockReleased.INSTANCE);

        final long startTime = System.currentTimeMillis();

        if (timeoutMinutes > 0) {
            // The screen is already locked and the action is lock, so Locked is reported at once
            // and no timer starts.
            if (lastAgentInfo.isScreenLocked() && Intrinsics.areEqual(lockAction, timeoutAction)) {
                statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.Locked.INSTANCE);
                return;
            }

            // Only lock modes "0" and "2" get a timer; any other mode is reported as LockIdle.
            if (Intrinsics.areEqual(lastAgentInfo.lockMode, "0") || Intrinsics.areEqual(lastAgentInfo.lockMode, "2")) {
                // Resets the idle clock so time before this session does not count.
                lastActivityTime = System.currentTimeMillis();

                if (sessionTimer != null) {
                    Timer timer = sessionTimer;
                    timer.cancel();
                }

                sessionTimer = new Timer();

                Timer newTimer = sessionTimer;

                // Checks every 10 seconds: warns one minute ahead, then applies the timeout action.
                newTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // With a 5-minute timeout, the first tick after 4 idle minutes (240000 ms)
                        // sends a 60-second warning. Because checks run every 10 s, it can arrive
                        // up to 10 s late. Logout warns of shutdown; any other action warns of a
                        // screen lock.
                        if (!timedOut && System.currentTimeMillis() - lastActivityTime > (timeoutMinutes - 1) * 1000 * 60) {
                            timedOut = true;

                            if (Intrinsics.areEqual(timeoutAction, logoutAction)) {
                                statusListener.onScreenLockChanged(new RemoteManager.ScreenLockState.WillShutdown(60L));
                            } else {
                                statusListener.onScreenLockChanged(new RemoteManager.ScreenLockState.WillScreenLock(60L));
                            }
                        }

                        // timeoutMode is read fresh on each tick. When it is 1, the state becomes
                        // Unlocked once the full timeout has passed since startTimer, whatever the
                        // activity. The timer is not cancelled, so later ticks report Unlocked
                        // again.
                        if (AppSession.getInstance().getAgentInfo().timeoutMode == 1 && System.currentTimeMillis() - startTime > timeoutMinutes * 1000 * 60) {
                            statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.Unlocked.INSTANCE);
                            return;
                        }

                        // Still within the timeout since the last activity, so this tick does
                        // nothing more.
                        if (System.currentTimeMillis() - lastActivityTime <= timeoutMinutes * 1000 * 60) {
                            return;
                        }

                        // A global flag turns every timeout into Unlocked without cancelling the
                        // timer.
                        if (AppConfig.unlockOnTimeout) {
                            statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.Unlocked.INSTANCE);
                            return;
                        }

                        // True for every action except logout; applyTimeoutAction is the only path
                        // here that cancels the timer.
                        if (Intrinsics.areEqual(timeoutAction, lockAction) || !Intrinsics.areEqual(timeoutAction, logoutAction)) {
                            applyTimeoutAction();
                            return;
                        }

                        // Only the logout action reaches this line; it ends as Unlocked and the
                        // timer keeps ticking.
                        statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.Unlocked.INSTANCE);
                    }
                }, 0L, 10000L);
            } else {
                statusListener.onScreenLockChanged(RemoteManager.ScreenLockState.LockIdle.INSTANCE);
            }
        }
    }

    /**
     * Unlike updateActivityTime, this clears timedOut even for one-minute timeouts, then rebuilds
     * the timer from the current settings.
     */
    public final void restart() {
        updateActivityTime();
        timedOut = false;
        startTimer();
    }

    public final void removeListener(@NotNull RemoteManager.ScreenLockListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }
}
