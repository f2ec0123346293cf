/*
 * Stores whether the user agreed to the privacy policy as a boolean in a private SharedPreferences
 * file. The singleton must receive a Context through init before any read or write, because
 * getPreferences throws while the static preferences field is still unset. Writes go through
 * apply, so they reach disk asynchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class PrivacyPolicyPrefs {
    @NotNull
    public final static PrivacyPolicyPrefs INSTANCE = new PrivacyPolicyPrefs();

    private PrivacyPolicyPrefs() {

    }

    @NotNull
    private final static String PREFS_NAME = "privacy_policy_flag.init.";
    @NotNull
    private final static String KEY_FLAG_AGREE = "key_flag_agree";

    public static SharedPreferences preferences;

    @NotNull
    public final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            // Kotlin's Intrinsics throws UninitializedPropertyAccessException here, so the return
            // of null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            return null;
        }
        return sharedPreferences;
    }

    @NotNull
    public final PrivacyPolicyPrefs init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");

        setPreferences(sharedPreferences);
        return this;
    }

    public final boolean isPrivacyAgreed() {
        // Returns false when the key has never been written.
        return getPreferences().getBoolean(KEY_FLAG_AGREE, false);
    }

    public final void setPrivacyAgreed(boolean isAgree) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_FLAG_AGREE, isAgree);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later isPrivacyAgreed already sees the new value.
        editor.apply();
    }


    public final void setPreferences(@NotNull SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "<set-?>");
        preferences = sharedPreferences;
    }
}
