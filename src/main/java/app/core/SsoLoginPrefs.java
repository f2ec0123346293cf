/*
 * Stores two SSO login settings, a flag and a type number, in a private SharedPreferences file
 * reached through one static handle. init must run before any getter or setter, because each of
 * them reads the static field that init fills, and it returns INSTANCE so calls can be chained.
 */
package app.core;

import androidx.annotation.NonNull;
import android.content.Context;
import android.content.SharedPreferences;

public final class SsoLoginPrefs {

    @NonNull
    public static final SsoLoginPrefs INSTANCE = new SsoLoginPrefs();

    private SsoLoginPrefs() {
    }

    private static final int PREF_MODE = Context.MODE_PRIVATE;

    @NonNull
    private static final String PREF_NAME = "sso_login_pref";
    @NonNull
    private static final String KEY_CHECK_SSO_LOGIN = "pref_check_sso_login";
    @NonNull
    private static final String KEY_CHECK_SSO_LOGIN_TYPE = "pref_check_sso_login_type";

    /**
     * Shared by every instance method and replaced each time init runs, for example with another
     * context.
     */
    private static SharedPreferences sharedPreferences;

    @NonNull
    public static SsoLoginPrefs init(@NonNull final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, PREF_MODE);
        sharedPreferences = prefs;
        return INSTANCE;
    }

    public final boolean isCheckSsoLogin() {
        SharedPreferences sharedPreferences = SsoLoginPrefs.sharedPreferences;
        return sharedPreferences.getBoolean(KEY_CHECK_SSO_LOGIN, false);
    }

    public final int getCheckSsoLoginType() {
        SharedPreferences sharedPreferences = SsoLoginPrefs.sharedPreferences;
        // Defaults to 0, which equals LoginType.TYPE_ONE, when no type has been saved.
        return sharedPreferences.getInt(KEY_CHECK_SSO_LOGIN_TYPE, 0);
    }

    public final void setCheckSsoLogin(boolean isCheckSsoLogin) {
        SharedPreferences sharedPreferences = SsoLoginPrefs.sharedPreferences;
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the new value.
        sharedPreferences.edit().putBoolean(KEY_CHECK_SSO_LOGIN, isCheckSsoLogin).apply();
    }

    public final void setCheckSsoLoginType(int type) {
        SharedPreferences sharedPreferences = SsoLoginPrefs.sharedPreferences;
        sharedPreferences.edit().putInt(KEY_CHECK_SSO_LOGIN_TYPE, type).apply();
    }

    public static final class LoginType {
        @NonNull
        public static final Companion Companion = new Companion(null);
        public static final int TYPE_ONE = 0;
        public static final int TYPE_TWO = 1;
        public static final int TYPE_THREE = 2;
        public static final int TYPE_FOUR = 3;
        public static final int TYPE_FIVE = 4;

        /**
         * Holds no members; the public constructor taking NoInstances only delegates to the
         * private one.
         */
        public static final class Companion {
            private Companion() {
            }

            public Companion(final NoInstances noInstanceHolder) {
                this();
            }
        }
    }
}
