package raltetix.androidViewer.sso

import app.core.CodedException
import app.core.ConnectionErrorType
import app.core.ViewState
import raltetix.androidViewer.login.SessionState

/**
 * SSO 로그인 화면 이벤트 상태
 */
sealed class SsoLoginViewState : ViewState {
    /**
     * 지정한 타입에 따라 메시지를 표시한다.
     * @param type 표시할 메시지 타입
     */
    data class Message(val type: ConnectionErrorType) : SsoLoginViewState()
    /**
     * 서버 연결 및 SSO 로그인 과정에서
     * 오류가 발생했을 경우 알림을 표시한다.
     * @param exception 예외 정보 전달
     */
    data class Error(val exception: CodedException) : SsoLoginViewState()

    /**
     * 중계 서버에 연결하는 연결 과정이 끝난 시점
     * 지정된 상태에 따라 적합한 화면으로 라우팅 한다.
     * @param type 세션 상태
     */
    data class Route(val type: SessionState) : SsoLoginViewState()

    /**
     * 에이전트 목록 화면으로 이동한다.
     */
    object RouteAgentList : SsoLoginViewState()

    /**
     * SSO 로그인이 끝났을 시점에 앱 버전 체크를 하고
     * 버전 업데이트 필요한 경우 업데이트 팝업을 표시하도록 설정한다.
     */
    object ShowUpdateDialog : SsoLoginViewState()

    /**
     * 로그인 진행 과정에서 화면에 진행 정보를 표시한다.
     */
    object ShowProgress : SsoLoginViewState()

    /**
     * 로그인 진행 과정에서 화면에 표시된 진행 정보를 가린다.
     */
    object HideProgress : SsoLoginViewState()

    /**
     * SSO 로그인이 완료된 시점을 화면에 반영하기 위해 전달하는 상태
     */
    object CompleteLogin: SsoLoginViewState()
}
