package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preference file of the app. */
public final class SharedPrefs {
    private SharedPrefs() {}

    public static SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
