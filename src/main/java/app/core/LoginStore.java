package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login id and password last used for vPro power control, kept (encrypted) when the user
 * asks to save them.
 */
public class LoginStore {
    private static LoginStore instance;
    private final SharedPreferences prefs;
    public boolean saved;
    public String loginId = "";
    public String password = "";

    private LoginStore(Context context) {
        prefs = SharedPrefs.get(context, "amt_login");
        saved = prefs.getBoolean("saved", false);
        try {
            AesCrypto cipher = new AesCrypto();
            loginId = cipher.decrypt(prefs.getString("id", ""));
            password = cipher.decrypt(prefs.getString("pw", ""));
        } catch (Exception e) {
            saved = false;
        }
    }

    public static synchronized LoginStore getInstance(Context context) {
        if (instance == null) {
            instance = new LoginStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Keeps the id and password when save is set, else forgets them. */
    public void save(boolean save, String id, String pw) {
        saved = save;
        loginId = save ? id : "";
        password = save ? pw : "";
        try {
            AesCrypto cipher = new AesCrypto();
            prefs.edit().putBoolean("saved", save).putString("id", cipher.encrypt(loginId))
                    .putString("pw", cipher.encrypt(password)).apply();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
