/*
 * Contract for tracking an Activity: register callbacks, query isActive, and report attach or
 * detach; callbacks receive the activity with an ActivityEvent.
 */
package app.core;

import android.app.Activity;
import org.jetbrains.annotations.NotNull;

public interface ActivityLifecycle {
    void addCallback(@NotNull ActivityCallback activityCallback);

    boolean isActive();

    void onActivityAttached(@NotNull Activity activity);

    void onActivityDetached(@NotNull Activity activity);

    public interface ActivityCallback {
        void onActivityEvent(@NotNull Activity activity, @NotNull ActivityEvent event);
    }
}
