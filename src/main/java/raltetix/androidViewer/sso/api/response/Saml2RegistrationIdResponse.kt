package raltetix.androidViewer.sso.api.response

/**
 * Answer of saml2/registrationId: resultCode 100 carries the registration id and logout URL of
 * the e-mail's domain.
 */
data class Saml2RegistrationIdResponse(
    val resultCode: Int,
    val registrationId: String?,
    val logoutUrl: String?
)
