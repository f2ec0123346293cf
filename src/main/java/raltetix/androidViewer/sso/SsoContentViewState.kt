package raltetix.androidViewer.sso

import app.core.ViewState

/**
 * SSO 선택 화면 이벤트 상태
 */
sealed class SsoContentViewState : ViewState {
    /**
     * 지정한 경로로 이동한다.
     * @param routeType 이동할 경로
     */
    data class Route(val routeType: SsoRouteType) : SsoContentViewState()

    /**
     * 저장된 SAML2 로그아웃 페이지를 연 뒤 SAML2 로그인을 진행한다.
     * @param logoutUrl 로그아웃 URL
     */
    data class LogoutWebView(val logoutUrl: String) : SsoContentViewState()

    /**
     * SAML2 오류를 표시한다.
     * @param errorCode 오류 코드
     */
    data class Saml2Error(val errorCode: Int) : SsoContentViewState()
}
