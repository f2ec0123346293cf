package com.raltetix.data.response.rx

import com.raltetix.data.response.BaseResponse
import app.core.sj1

class ViewersWaitResponse  : BaseResponse(){
    @sj1("useViewerTimeout")
    @JvmField
    var useViewerTimeout= false

    /**
     * Units differ by field. The Seconds fields count seconds and the Minute or Minutes fields
     * count minutes, so 600 in viewerTimeoutSeconds lasts as long as 10 in
     * remoteSessionTimeoutMinute.
     */
    @sj1("viewerTimeoutSeconds")
    @JvmField
    var viewerTimeoutSeconds = 0

    @sj1("timeoutNotifyBeforeSeconds")
    @JvmField
    var timeoutNotifyBeforeSeconds = 0

    /**
     * The four fps values stay 0 until assigned, and nothing here checks that max, mid and min are
     * ordered or that fpsDefault lies between them.
     */
    @sj1("fpsMax")
    @JvmField
    var fpsMax = 0

    @sj1("fpsMid")
    @JvmField
    var fpsMid = 0

    @sj1("fpsMin")
    @JvmField
    var fpsMin = 0

    @sj1("fpsDefault")
    @JvmField
    var fpsDefault = 0

    @sj1("useRemote")
    @JvmField
    var useRemote= false

    @sj1("useRemoteCapture")
    @JvmField
    var useRemoteCapture= false

    @sj1("useClipboard")
    @JvmField
    var useClipboard= false

    @sj1("useAutoClipboardSync")
    @JvmField
    var useAutoClipboardSync= false

    @sj1("useRemoteEndAction")
    @JvmField
    var useRemoteEndAction= false

    @sj1("useRemoteSessionTimeout")
    @JvmField
    var useRemoteSessionTimeout= false

    @sj1("remoteSessionTimeoutMinute")
    @JvmField
    var remoteSessionTimeoutMinute = 0

    @sj1("needAgentForceUpdate")
    @JvmField
    var needAgentForceUpdate= false

    @sj1("useAutoLocalRecord")
    @JvmField
    var useAutoLocalRecord= false

    @sj1("fileLimitSize")
    @JvmField
    var fileLimitSize = 0

    @sj1("remoteAgreeTime")
    @JvmField
    var remoteAgreeTime = 0

    @sj1("remoteAgreeCheckTime")
    @JvmField
    var remoteAgreeCheckTime = 0

    /**
     * An Int rather than a Boolean like the use flags, so it can hold more than two values.
     */
    @sj1("agentInputLock")
    @JvmField
    var agentInputLock = 0

    @sj1("processExecTimeoutMinute")
    @JvmField
    var processExecTimeoutMinute = 0

    /**
     * Keeps the is prefix, unlike guest or forceConnect in ViewersAuthenticateResponse.
     */
    @sj1("isRVBox")
    @JvmField
    var isRVBox= false

    @sj1("connectableMinutes")
    @JvmField
    var connectableMinutes = 0

    @sj1("useRemotePrint")
    @JvmField
    var useRemotePrint= false

    @sj1("useViewerLock")
    @JvmField
    var useViewerLock= false

    @sj1("useLocalRecord")
    @JvmField
    var useLocalRecord= false

    @sj1("useSoundSharing")
    @JvmField
    var useSoundSharing= false

    @sj1("useAutoScreenLock")
    @JvmField
    var useAutoScreenLock= false

    /**
     * Every String field below starts empty, never null.
     */
    @sj1("accessAuthType")
    @JvmField
    var accessAuthType = ""

    @sj1("displayname")
    @JvmField
    var displayname = ""

    @sj1("email")
    @JvmField
    var email = ""

    @sj1("resourceServerAddress")
    @JvmField
    var resourceServerAddress = ""

    @sj1("domain")
    @JvmField
    var domain = ""

    @sj1("username")
    @JvmField
    var username = ""

    @sj1("userFullname")
    @JvmField
    var userFullname = ""

    @sj1("locale")
    @JvmField
    var locale = ""

    @sj1("remoteEndActionType")
    @JvmField
    var remoteEndActionType = ""

    @sj1("remoteSessionTimeoutAction")
    @JvmField
    var remoteSessionTimeoutAction  = ""

    @sj1("topicPath")
    @JvmField
    var topicPath = ""

    @sj1("keyboardDriverType")
    @JvmField
    var keyboardDriverType = ""

    @sj1("viewerhostConnectSuccessUrl")
    @JvmField
    var viewerhostConnectSuccessUrl = ""

    @sj1("viewerhostDisconnectSuccessUrl")
    @JvmField
    var viewerhostDisconnectSuccessUrl = ""

    @sj1("fileTransferType")
    @JvmField
    var fileTransferType = ""

    /**
     * Annotation keys end in _kr, _jp, _us and _cn, and the property names use Kr, Jp, Us and Cn
     * instead.
     */
    @sj1("remoteDeviceSettingHelpDeskUrl_kr")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlKr = ""

    @sj1("remoteDeviceSettingHelpDeskUrl_jp")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlJp = ""

    @sj1("remoteDeviceSettingHelpDeskUrl_us")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlUs = ""

    @sj1("remoteDeviceSettingHelpDeskUrl_cn")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlCn = ""

    @sj1("rxViewerClientInstallDir")
    @JvmField
    var rxViewerClientInstallDir = ""

    @sj1("rxViewerDistributeVersion")
    @JvmField
    var rxViewerDistributeVersion = ""

    @sj1("rxViewerUpdatePath")
    @JvmField
    var rxViewerUpdatePath = ""
}
