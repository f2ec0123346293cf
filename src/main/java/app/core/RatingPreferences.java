package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has rated the app in the store (a rating of 4 or 5 stars).
 */
public class RatingPreferences {
    private static RatingPreferences instance;
    private final SharedPreferences prefs;

    private RatingPreferences(Context context) {
        prefs = SharedPrefs.get(context, "rating");
    }

    public static synchronized RatingPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new RatingPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean("rated", rated).apply();
    }
}
