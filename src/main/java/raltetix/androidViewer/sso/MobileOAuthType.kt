package raltetix.androidViewer.sso

/**
 * The SSO login methods.
 */
enum class MobileOAuthType {
    DAccount,
    Saml2,
    Google,
    Microsoft
}
