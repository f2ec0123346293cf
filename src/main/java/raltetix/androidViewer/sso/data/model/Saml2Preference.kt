package raltetix.androidViewer.sso.data.model

/**
 * Whether the SAML2 e-mail is saved, and the saved e-mail.
 */
data class Saml2Preference(val isSaveEmail: Boolean, val saveEmail: String)
