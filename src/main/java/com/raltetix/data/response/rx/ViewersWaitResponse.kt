/*
 * Holds the session settings returned to a viewer: timeout values, frame-rate levels, feature
 * switches, agent limits, user identity, and assorted URLs and paths. @JvmField makes every field
 * a plain public field, and each is tied to the key in its ParserKey annotation. Each field starts
 * as false, 0 or empty until assigned, so an unset value reads as a disabled feature or a zero.
 */
package com.raltetix.data.response.rx

import com.raltetix.data.response.BaseResponse
import app.core.ParserKey

class ViewersWaitResponse  : BaseResponse(){
    /**
     * useViewerTimeout and the two counts after it are independent fields, and each keeps its own
     * false or 0 default until assigned.
     */
    @ParserKey("useViewerTimeout")
    @JvmField
    var useViewerTimeout= false

    @ParserKey("viewerTimeoutSeconds")
    @JvmField
    var viewerTimeoutSeconds = 0

    @ParserKey("timeoutNotifyBeforeSeconds")
    @JvmField
    var timeoutNotifyBeforeSeconds = 0

    /**
     * These four frame-rate levels all default to 0, and nothing in this class orders them, so
     * fpsMin <= fpsMid <= fpsMax is not enforced here.
     */
    @ParserKey("fpsMax")
    @JvmField
    var fpsMax = 0

    @ParserKey("fpsMid")
    @JvmField
    var fpsMid = 0

    @ParserKey("fpsMin")
    @JvmField
    var fpsMin = 0

    @ParserKey("fpsDefault")
    @JvmField
    var fpsDefault = 0

    @ParserKey("useRemote")
    @JvmField
    var useRemote= false

    @ParserKey("useRemoteCapture")
    @JvmField
    var useRemoteCapture= false

    @ParserKey("useClipboard")
    @JvmField
    var useClipboard= false

    @ParserKey("useAutoClipboardSync")
    @JvmField
    var useAutoClipboardSync= false

    @ParserKey("useRemoteEndAction")
    @JvmField
    var useRemoteEndAction= false

    @ParserKey("useRemoteSessionTimeout")
    @JvmField
    var useRemoteSessionTimeout= false

    @ParserKey("remoteSessionTimeoutMinute")
    @JvmField
    var remoteSessionTimeoutMinute = 0

    @ParserKey("needAgentForceUpdate")
    @JvmField
    var needAgentForceUpdate= false

    @ParserKey("useAutoLocalRecord")
    @JvmField
    var useAutoLocalRecord= false

    @ParserKey("fileLimitSize")
    @JvmField
    var fileLimitSize = 0

    @ParserKey("remoteAgreeTime")
    @JvmField
    var remoteAgreeTime = 0

    @ParserKey("remoteAgreeCheckTime")
    @JvmField
    var remoteAgreeCheckTime = 0

    @ParserKey("agentInputLock")
    @JvmField
    var agentInputLock = 0

    @ParserKey("processExecTimeoutMinute")
    @JvmField
    var processExecTimeoutMinute = 0

    /**
     * Unlike the boolean keys around it, this key begins with "is", and the field name copies it
     * exactly.
     */
    @ParserKey("isRVBox")
    @JvmField
    var isRVBox= false

    @ParserKey("connectableMinutes")
    @JvmField
    var connectableMinutes = 0

    @ParserKey("useRemotePrint")
    @JvmField
    var useRemotePrint= false

    @ParserKey("useViewerLock")
    @JvmField
    var useViewerLock= false

    @ParserKey("useLocalRecord")
    @JvmField
    var useLocalRecord= false

    @ParserKey("useSoundSharing")
    @JvmField
    var useSoundSharing= false

    @ParserKey("useAutoScreenLock")
    @JvmField
    var useAutoScreenLock= false

    /**
     * From here on the String fields default to empty, so an unassigned value cannot be told apart
     * from an assigned empty string.
     */
    @ParserKey("accessAuthType")
    @JvmField
    var accessAuthType = ""

    @ParserKey("displayname")
    @JvmField
    var displayname = ""

    @ParserKey("email")
    @JvmField
    var email = ""

    @ParserKey("resourceServerAddress")
    @JvmField
    var resourceServerAddress = ""

    @ParserKey("domain")
    @JvmField
    var domain = ""

    @ParserKey("username")
    @JvmField
    var username = ""

    @ParserKey("userFullname")
    @JvmField
    var userFullname = ""

    @ParserKey("locale")
    @JvmField
    var locale = ""

    @ParserKey("remoteEndActionType")
    @JvmField
    var remoteEndActionType = ""

    @ParserKey("remoteSessionTimeoutAction")
    @JvmField
    var remoteSessionTimeoutAction  = ""

    @ParserKey("topicPath")
    @JvmField
    var topicPath = ""

    @ParserKey("keyboardDriverType")
    @JvmField
    var keyboardDriverType = ""

    @ParserKey("viewerhostConnectSuccessUrl")
    @JvmField
    var viewerhostConnectSuccessUrl = ""

    @ParserKey("viewerhostDisconnectSuccessUrl")
    @JvmField
    var viewerhostDisconnectSuccessUrl = ""

    @ParserKey("fileTransferType")
    @JvmField
    var fileTransferType = ""

    /**
     * These four help-desk URL fields differ from their keys, which end in _kr, _jp, _us and _cn.
     * The ParserKey string carries that suffix, so renaming a field leaves its key unchanged.
     */
    @ParserKey("remoteDeviceSettingHelpDeskUrl_kr")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlKr = ""

    @ParserKey("remoteDeviceSettingHelpDeskUrl_jp")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlJp = ""

    @ParserKey("remoteDeviceSettingHelpDeskUrl_us")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlUs = ""

    @ParserKey("remoteDeviceSettingHelpDeskUrl_cn")
    @JvmField
    var remoteDeviceSettingHelpDeskUrlCn = ""

    @ParserKey("rxViewerClientInstallDir")
    @JvmField
    var rxViewerClientInstallDir = ""

    @ParserKey("rxViewerDistributeVersion")
    @JvmField
    var rxViewerDistributeVersion = ""

    @ParserKey("rxViewerUpdatePath")
    @JvmField
    var rxViewerUpdatePath = ""
}
