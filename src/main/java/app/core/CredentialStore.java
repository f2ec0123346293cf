package app.core;

import android.content.Context;

/**
 * The credentials of the last login that the server let the app keep (save-login), with the
 * login type, company id and server address they belong to.
 */
public final class CredentialStore {
    private static final String PREF_NAME = "credential_store";

    private CredentialStore() {}

    public static void save(String userId, String userPass, String type, String corpId, String serverAddress) {
        AppSession.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_id", userId)
                .putString("user_pass", userPass)
                .putString("type", type)
                .putString("corp_id", corpId)
                .putString("server_address", serverAddress)
                .apply();
    }
}
