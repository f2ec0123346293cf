package raltetix.androidViewer.sso.data.model

/**
 * Body of the saml2/registrationId request.
 */
data class Saml2Email(val email: String)
