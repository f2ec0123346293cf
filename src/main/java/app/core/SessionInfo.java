package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login form's saved values (company id, user id, password) and its save check box, kept
 * between launches; save() writes them.
 */
public class SessionInfo {
    private static final String PREF_NAME = "saved_login";

    private final SharedPreferences prefs;

    public String corpId;
    public String userId;
    public String userPass;
    public boolean saveCheckBox;

    private SessionInfo(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        corpId = prefs.getString("corp_id", "");
        userId = prefs.getString("user_id", "");
        userPass = prefs.getString("user_pass", "");
        saveCheckBox = prefs.getBoolean("save_check", false);
    }

    public static SessionInfo create() {
        return new SessionInfo(AppSession.getInstance().getContext());
    }

    public void save() {
        prefs.edit()
                .putString("corp_id", corpId)
                .putString("user_id", userId)
                .putString("user_pass", userPass)
                .putBoolean("save_check", saveCheckBox)
                .apply();
    }
}
