package app.core;

import android.content.Context;

/**
 * The classic session's view options: HXGL rendering (the agent's video mode) and fitting the
 * remote screen to the view, which is kept per agent.
 */
public class ViewerOptions {
    private static final String PREFS_NAME = "viewer_options";
    private boolean hxglMode;
    private boolean autoFit;

    public boolean isHxglMode() {
        return hxglMode;
    }

    public void setHxglMode(boolean hxglMode) {
        this.hxglMode = hxglMode;
    }

    public boolean isAutoFitOn() {
        return autoFit;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    /** Keeps the agent's (guid) fit setting, and reads it back for the next session. */
    public void saveState(String guid) {
        AppSession.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(guid, autoFit).apply();
    }

    public void loadState(String guid) {
        autoFit = AppSession.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(guid, false);
    }
}
