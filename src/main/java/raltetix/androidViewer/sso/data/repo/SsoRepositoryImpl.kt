/*
 * Repository that forwards SAML2 data to two sources: the email-saving preference and the saved
 * logout URL go to local storage, and the registration-id lookup goes to the remote API. It adds
 * no caching or mapping, so each value and Boolean success flag is exactly what the data source
 * returns.
 */
package raltetix.androidViewer.sso.data.repo

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email
import raltetix.androidViewer.sso.data.model.Saml2Preference
import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSource
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSource

class SsoRepositoryImpl @Inject constructor(
    private val saml2LocalDataSource: Saml2LocalDataSource,
    private val saml2RemoteDataSource: Saml2RemoteDataSource,
) : SsoRepository {
    override fun getSaml2Preference(): Saml2Preference =
        saml2LocalDataSource.getSaml2Preference()

    override suspend fun updateSaml2Preference(saml2Preference: Saml2Preference): Boolean =
        saml2LocalDataSource.updateSaml2Preference(saml2Preference)

    override suspend fun getSavedLogoutUrl(): String = saml2LocalDataSource.getSavedLogoutUrl()
    override suspend fun updateSavedLogoutUrl(url: String): Boolean =
        saml2LocalDataSource.updateSavedLogoutUrl(url)

    /**
     * Returns the remote source's cold Flow, so no request is sent until a collector subscribes,
     * and each collection sends a new one.
     */
    override fun getRegistrationId(email: Saml2Email) : Flow<Saml2RegistrationIdResponse> = saml2RemoteDataSource.getRegistrationId(email)
}
