package app.core;

import com.raltetix.rx.remote.ScreenLockActivity;

public interface ScreenLockActivityInjector {
    void injectScreenLockActivity(ScreenLockActivity activity);
}
