/*
 * Retrofit endpoint that posts a Saml2Email as the body to saml2/registrationId, resolved relative
 * to the client's base URL, and suspends until the reply is converted to
 * Saml2RegistrationIdResponse.
 */
package raltetix.androidViewer.sso.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email

interface Saml2Api {
    companion object {
        /**
         * Sent by default on every call; callers may pass another Accept value.
         */
        private const val ACCEPT_HEADER = "application/json, text/json, application/xml, text/json, */*"
        private const val URL_REGISTRATION_ID = "saml2/registrationId"
    }

    @POST(URL_REGISTRATION_ID)
    suspend fun getRegistrationId(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Body email: Saml2Email
    ): Saml2RegistrationIdResponse
}
