package com.raltetix.rx.model

/**
 * The RX viewer's settings for one connection, as the web service's /viewers/wait answered them:
 * frame rates, viewer timeout, agreement wait, clipboard and sound sharing, end-of-session action
 * and the push topic.
 */
class AgentConnectValues {
    var accessAuthType: String = ""
    var displayname: String = ""
    var email: String = ""
    var resourceServerAddress: String = ""
    var useAutoScreenLock: Boolean = false
    var useViewerTimeout: Boolean = false
    var viewerTimeoutSeconds: Int = 0
    var timeoutNotifyBeforeSeconds: Int = 0
    var fpsMax: Int = 0
    var fpsUltra: Int = 0
    var fpsMid: Int = 0
    var fpsMin: Int = 0
    var fpsDefault: Int = 0
    var useRemote: Boolean = false
    var useRemoteCapture: Boolean = false
    var domain: String = ""
    var username: String = ""
    var userFullname: String = ""
    var locale: String = ""
    var useClipboard: Boolean = false
    var useAutoClipboardSync: Boolean = false
    var useRemoteEndAction: Boolean = false
    var remoteEndActionType: String = ""
    var useRemoteSessionTimeout: Boolean = false
    var remoteSessionTimeoutAction: String = ""
    var remoteSessionTimeoutMinute: Int = 0
    var needAgentForceUpdate: Boolean = false
    var topicPath: String = ""
    var useAutoLocalRecord: Boolean = false
    var fileLimitSize: Int = 0
    var remoteAgreeTime: Int = 0
    var remoteAgreeCheckTime: Int = 0
    var keyboardDriverType: String = ""
    var viewerhostConnectSuccessUrl: String = ""
    var viewerhostDisconnectSuccessUrl: String = ""
    var agentInputLock: Int = 0
    var processExecTimeoutMinute: Int = 0
    var fileTransferType: String = ""
    var RVBox: Boolean = false
    var connectableMinutes: Int = 0
    var useRemotePrint: Boolean = false
    var remoteDeviceSettingHelpDeskUrl_kr: String = ""
    var remoteDeviceSettingHelpDeskUrl_jp: String = ""
    var remoteDeviceSettingHelpDeskUrl_us: String = ""
    var remoteDeviceSettingHelpDeskUrl_cn: String = ""
    var rxViewerClientInstallDir: String = ""
    var rxViewerDistributeVersion: String = ""
    var rxViewerUpdatePath: String = ""
    var useViewerLock: Boolean = false
    var useLocalRecord: Boolean = false
    var useSoundSharing: Boolean = false
}
