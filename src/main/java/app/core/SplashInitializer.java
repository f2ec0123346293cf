package app.core;

import android.app.Activity;

import raltetix.AndroidViewer.R;

/**
 * Runs before the launcher's super.onCreate: replaces the launch window's theme with the app theme,
 * as a splash screen hands over to the first screen.
 */
public final class SplashInitializer {
    private SplashInitializer() {}

    public static void init(Activity activity) {
        activity.setTheme(R.style.Theme_Viewer);
    }
}
