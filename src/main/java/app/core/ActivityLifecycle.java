package app.core;

import android.app.Activity;

/**
 * Contract for attach and detach notifications, plus callbacks that receive activity events.
 */
public interface ActivityLifecycle {
    void addCallback(@g62 ActivityCallback activityCallback);

    boolean isActive();

    void onActivityAttached(@g62 Activity activity);

    void onActivityDetached(@g62 Activity activity);

    public interface ActivityCallback {
        void onActivityEvent(@g62 Activity activity, @g62 ActivityEvent event);
    }
}
