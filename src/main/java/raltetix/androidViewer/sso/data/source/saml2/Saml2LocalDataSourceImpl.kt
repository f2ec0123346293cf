/*
 * Stores SAML2 settings in three private SharedPreferences files, one per value: the save-email
 * flag, the saved email and the logout URL, each under its own key. Reads fall back to false or an
 * empty string when nothing was stored. Updates write through the androidx edit extension and then
 * read the values back, returning true only when what is read equals what was passed.
 */
package raltetix.androidViewer.sso.data.source.saml2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import raltetix.androidViewer.sso.data.model.Saml2Preference

class Saml2LocalDataSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : Saml2LocalDataSource {
    /**
     * Each PREF_ constant names a preferences file and the matching unprefixed constant the single
     * key inside it; renaming either leaves earlier stored values unread.
     */
    companion object PreferencesKeys {
        private const val PREF_SAML2_IS_SAVE_EMAIL = "pref_saml2_is_save_email"
        private const val PREF_SAML2_SAVED_EMAIL = "pref_saml2_saved_email"
        private const val SAML2_IS_SAVE_EMAIL = "saml2_is_save_email"
        private const val SAML2_SAVED_EMAIL = "saml2_saved_email"

        private const val PREF_SAML2_SAVED_LOGOUT_URL = "pref_saml2_saved_logout_url"
        private const val SAML2_SAVED_LOGOUT_URL = "saml2_saved_logout_url"
    }

    override fun getSaml2Preference(): Saml2Preference =
        Saml2Preference(
            isSaveEmail = getSaml2IsSaveEmailPref().getBoolean(SAML2_IS_SAVE_EMAIL, false),
            saveEmail = getSaml2SavedEmailPref().getString(SAML2_SAVED_EMAIL, "") ?: ""
        )

    override suspend fun getSavedLogoutUrl(): String =
        getSaml2SavedLogoutUrl().getString(SAML2_SAVED_LOGOUT_URL, "") ?: ""

    override suspend fun updateSaml2Preference(saml2Preference: Saml2Preference): Boolean {
        setSaml2IsSaveEmail(saml2Preference.isSaveEmail)
        setSaml2SavedEmail(saml2Preference.saveEmail)
        // Both writes finish before this check, which rereads the preference once per field and
        // compares each with the input.
        return getSaml2Preference().isSaveEmail == saml2Preference.isSaveEmail
                && getSaml2Preference().saveEmail == saml2Preference.saveEmail
    }


    override suspend fun updateSavedLogoutUrl(url: String): Boolean {
        setSaml2SavedLogoutUrl(url)
        // Example: an empty url is stored as an empty string and reads back equal, so true is
        // returned.
        return getSavedLogoutUrl() == url
    }

    // region region PREF_SAML2_IS_SAVE_EMAIL
    private fun setSaml2IsSaveEmail(value: Boolean) {
        // edit applies by default: memory is updated before it returns and the disk write runs in
        // the background, which is why the read-back in the update methods sees the new value.
        getSaml2IsSaveEmailPref().edit {
            putBoolean(SAML2_IS_SAVE_EMAIL, value)
        }
    }

    private fun getSaml2IsSaveEmailPref(): SharedPreferences =
        context.getSharedPreferences(PREF_SAML2_IS_SAVE_EMAIL, Context.MODE_PRIVATE)
    // endregion PREF_SAML2_IS_SAVE_EMAIL

    // region region PREF_SAML2_SAVED_EMAIL
    private fun setSaml2SavedEmail(value: String) {
        getSaml2SavedEmailPref().edit {
            putString(SAML2_SAVED_EMAIL, value)
        }
    }

    private fun getSaml2SavedEmailPref(): SharedPreferences =
        context.getSharedPreferences(PREF_SAML2_SAVED_EMAIL, Context.MODE_PRIVATE)
    // endregion PREF_SAML2_SAVED_EMAIL


    // region region PREF_SAML2_SAVED_LOGOUT_URL
    private fun setSaml2SavedLogoutUrl(value: String) {
        getSaml2SavedLogoutUrl().edit {
            putString(SAML2_SAVED_LOGOUT_URL, value)
        }
    }

    private fun getSaml2SavedLogoutUrl(): SharedPreferences =
        context.getSharedPreferences(PREF_SAML2_SAVED_LOGOUT_URL, Context.MODE_PRIVATE)
    // endregion PREF_SAML2_SAVED_LOGOUT_URL
}
