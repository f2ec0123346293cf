/*
 * Contract for locally stored SAML2 settings; each update returns whether the value read back
 * afterwards equals the one written.
 */
package raltetix.androidViewer.sso.data.source.saml2

import raltetix.androidViewer.sso.data.model.Saml2Preference

interface Saml2LocalDataSource {
    fun getSaml2Preference(): Saml2Preference
    suspend fun updateSaml2Preference(saml2Preference: Saml2Preference): Boolean

    suspend fun getSavedLogoutUrl(): String
    suspend fun updateSavedLogoutUrl(url: String): Boolean
}
