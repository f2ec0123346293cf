/*
 * Contract for fetching a SAML2 registration id for an email, delivered as a Flow.
 */
package raltetix.androidViewer.sso.data.source.saml2

import kotlinx.coroutines.flow.Flow
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email

interface Saml2RemoteDataSource {
    fun getRegistrationId(email: Saml2Email): Flow<Saml2RegistrationIdResponse>
}
