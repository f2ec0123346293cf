/*
 * Wraps the suspending Saml2Api call in a cold flow that emits one response per collection.
 * Network or conversion errors are not caught here and reach the collector.
 */
package raltetix.androidViewer.sso.data.source.saml2

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import raltetix.androidViewer.sso.api.Saml2Api
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email

class Saml2RemoteDataSourceImpl @Inject constructor(
    private val saml2Api: Saml2Api
) : Saml2RemoteDataSource {
    override fun getRegistrationId(email: Saml2Email): Flow<Saml2RegistrationIdResponse> = flow {
        emit(saml2Api.getRegistrationId(email = email))
    }
}
