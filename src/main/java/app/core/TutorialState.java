package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The tutorial-shown flag, kept between starts. */
public final class TutorialState {
    private final SharedPreferences prefs;

    private TutorialState(Context context) {
        prefs = context.getSharedPreferences("tutorial_state", Context.MODE_PRIVATE);
    }

    public static TutorialState get(Context context) {
        return new TutorialState(context.getApplicationContext());
    }

    public void setTutorialShown(boolean shown) {
        prefs.edit().putBoolean("tutorial_shown", shown).apply();
    }
}
