package raltetix.androidViewer.sso

/**
 * SSO 선택 화면에서 이동할 경로
 */
sealed class SsoRouteType {
    /** 이전 화면으로 돌아간다. */
    object Back : SsoRouteType()

    /**
     * SSO 제공자의 로그인 페이지로 이동한다.
     * @param providerName 제공자 이름 (docomo, google, microsoft)
     */
    data class SSOProvider(val providerName: String) : SsoRouteType()

    /**
     * SAML2 로그인 페이지로 이동한다.
     * @param registrationId 등록 ID
     * @param logoutUrl 로그아웃 URL
     */
    data class SAML2(val registrationId: String, val logoutUrl: String) : SsoRouteType()
}
