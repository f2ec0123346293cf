/*
 * Builds the outgoing protocol messages for one client. Each method stamps the clientId given at
 * construction onto a PnsData or a PnsDataWillMessage. It also sets a message kind (Request,
 * Response, Event, Action or Information), a MessageCategory, a numeric type taken from a
 * MessageTypes constant or an integer literal, and for some messages a typed payload. Messages
 * with no payload go through PnsData.empty, and the rest call the PnsData constructor directly.
 * The only field is the immutable clientId, so the methods can be called in any order and from any
 * caller without affecting one another.
 */
package com.raltetix.protocol.data

import app.core.MessageCategory
import app.core.MessageKind
import app.core.MessageTypes
import app.core.ResolutionPair
import app.core.TriState

/**
 * clientId is passed as the first argument of every message built here, so each factory instance
 * produces messages for exactly one client id.
 */
class PnsDataFactory constructor(
        private val clientId: String
) {
    /**
     * Camera messages in this class use literal type numbers 0 to 7 instead of MessageTypes
     * constants. This one is type 2 of kind Response, and rejectCameraMode uses 3.
     */
    fun confirmCameraMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Camera, 2)

    /**
     * leftDown, x and y are copied into PointerData unchanged, with no range checks. Type 2 sits
     * beside start (0) and stop (1) in the LaserPointer category.
     */
    fun sendLaserPointerData(leftDown: Int, x: Int, y: Int): PnsData<MessageDataLaserPointer> =
            PnsData(clientId, MessageKind.Event, MessageCategory.LaserPointer, 2,
                    MessageDataLaserPointer(
                            MessageDataLaserPointer.PointerData(leftDown, x, y)
                    ))

    /**
     * The nullable flag goes through TriState.CONVERTER.fromBoolean, which accepts null as well as
     * true and false, and the Int it returns is stored under the map key "flash".
     * changeToRearCamera builds the same map with type 4 instead of 5.
     */
    fun changeToFrontCamera(isFlashOn: Boolean?): PnsData<Map<String, Int>> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Camera, 5,
                    mapOf("flash" to TriState.CONVERTER.fromBoolean(isFlashOn)))

    fun resume(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.Status, MessageTypes.StatusMessageType.Resume)

    /**
     * requestControl and startControl share the type InputMessageType.Start; they differ only in
     * kind, Request here and Action in startControl.
     */
    fun requestControl(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Request, MessageCategory.Control, MessageTypes.InputMessageType.Start)

    /**
     * Lock and unlock are both Action messages in the Monitor category, told apart only by their
     * MonitorMessageType constant.
     */
    fun sendMonitorLock(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Monitor, MessageTypes.MonitorMessageType.MonitorLock)

    fun rejectControl(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Control, MessageTypes.InputMessageType.Reject)

    fun resumeConfirm(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Status, MessageTypes.StatusMessageType.ResumeConfirm)

    fun acceptControl(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Control, MessageTypes.InputMessageType.Confirm)

    fun sendMonitorUnlock(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Monitor, MessageTypes.MonitorMessageType.MonitorUnlock)

    /**
     * The four values are passed through unchanged into SyncKeyboard, and this is sent as a
     * Request rather than an Event.
     */
    fun syncKeyboard(language: Int, numLock: Int, capsLock: Int, scrollLock: Int): PnsData<MessageDataSyncKeyboard> =
            PnsData(clientId, MessageKind.Request, MessageCategory.Control, MessageTypes.InputMessageType.SyncKeyboard,
                    MessageDataSyncKeyboard(
                            MessageDataSyncKeyboard.SyncKeyboard(language, numLock, capsLock, scrollLock)
                    ))

    fun changeToRearCamera(isFlashOn: Boolean?): PnsData<Map<String, Int>> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Camera, 4,
                    mapOf("flash" to TriState.CONVERTER.fromBoolean(isFlashOn))
            )

    /**
     * Builds the same message as sendDrawClear: kind Action, category Draw, type 4.
     */
    fun clearDrawingObjectForSelf(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Draw, 4)

    fun startControl(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Control, MessageTypes.InputMessageType.Start)

    /**
     * Member-category types are read through .code on the RoomMessageType constant, unlike the
     * other MessageTypes constants, which are passed directly.
     */
    fun leave(closeCode: Int): PnsData<MessageDataLeave> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Member, MessageTypes.RoomMessageType.Leave.code,
                    MessageDataLeave(closeCode)
            )

    /**
     * index is wrapped in MessageDataMonitorSelected.Monitor without bounds checks.
     */
    fun selectMonitor(index: Int): PnsData<MessageDataMonitorSelected> =
            PnsData(clientId, MessageKind.Action, MessageCategory.Monitor, MessageTypes.MonitorMessageType.Select,
                    MessageDataMonitorSelected(
                            MessageDataMonitorSelected.Monitor(index)
                    ))

    fun sendAudioPause(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.MediaShare, MessageTypes.RecordingMessageType.Pause)

    /**
     * Returns a PnsDataWillMessage rather than a PnsData, with type RoomMessageType.ForceLeave.
     * The payload carries type = 1 and tokenIndex as accessToken, followed by a trailing 0.
     * cancelPreviousWill builds the same structure with CancelToForceLeave.
     */
    fun registerWillMessage(tokenIndex: Int): PnsDataWillMessage =
            PnsDataWillMessage(clientId, MessageKind.Event, MessageCategory.Member, MessageTypes.RoomMessageType.ForceLeave.code,
                    PnsDataWillMessage.Message(type = 1, accessToken = tokenIndex), 0
            )

    fun changeToScreenMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.Camera, 0)

    fun cameraModeChanged(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.Camera, 1)

    /**
     * msgId becomes the type number as given, so the caller chooses the type within DeviceControl.
     * flashLight uses types 3 and 4 of the same category.
     */
    fun sendMobileKey(msgId: Int): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.DeviceControl, msgId)

    /**
     * Sent as a Request in MediaShare, carrying both settings objects as given.
     */
    fun requestAudioShare(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker): PnsData<MessageDataMediaShare> =
            PnsData(clientId, MessageKind.Request, MessageCategory.MediaShare, MessageTypes.RecordingMessageType.Share, MessageDataMediaShare(
                    audioSettings = audioSettings,
                    speaker = speaker
            ))

    /**
     * quality and fps are copied into MessageDataScreenQuality.Screen unchanged.
     */
    fun changeScreenQuality(quality: Int, fps: Int): PnsData<MessageDataScreenQuality> =
            PnsData(clientId, MessageKind.Action, MessageCategory.Screen, MessageTypes.ShareMessageType.Quality, MessageDataScreenQuality(
                    screen = MessageDataScreenQuality.Screen(quality, fps)
            ))

    fun screenPause(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Screen, MessageTypes.ShareMessageType.Pause)

    fun rejectCameraMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Camera, 3)

    fun resumeReject(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Status, MessageTypes.StatusMessageType.ResumeReject)

    /**
     * xPos2 and yPos2 default to null and are used only for non-wheel types. In the Wheel branch
     * they are dropped, so mouseControl(wheelType, 0, -120) yields wheelX 0 and wheelY -120 with
     * no position fields set.
     */
    fun mouseControl(type: MessageDataControl.Mouse.Type, xPos1: Int, yPos1: Int, xPos2: Int? = null, yPos2: Int? = null): PnsData<MessageDataControl> {
        // The is check means Wheel is matched as a subtype of Mouse.Type, and type.type supplies
        // the value stored in the Mouse payload.
        return when (type) {
            // Wheel events put the given coordinates into the wheel fields, not the position fields
            is MessageDataControl.Mouse.Wheel -> PnsData<MessageDataControl>(
                    clientId, MessageKind.Event, MessageCategory.Control, MessageTypes.InputMessageType.Mouse,
                    MessageDataControl(
                            mouse = MessageDataControl.Mouse(type = type.type, wheelX = xPos1, wheelY = yPos1)
                    ))
            else -> PnsData<MessageDataControl>(
                    clientId, MessageKind.Event, MessageCategory.Control, MessageTypes.InputMessageType.Mouse,
                    MessageDataControl(
                            mouse = MessageDataControl.Mouse(type = type.type, pos1X = xPos1, pos1Y = yPos1, pos2X = xPos2, pos2Y = yPos2)
                    ))
        }
    }

    fun pause(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.Status, MessageTypes.StatusMessageType.Pause)

    /**
     * welcome and join build the same payload through MessageDataJoinWelcome.create. welcome sends
     * it as kind Information with the Welcome code, and join sends it as kind Event with the Join
     * code.
     */
    fun welcome(pushServerId: String, gatewayServerId: String): PnsData<MessageDataJoinWelcome> =
            PnsData(clientId, MessageKind.Information, MessageCategory.Member, MessageTypes.RoomMessageType.Welcome.code,
                    MessageDataJoinWelcome.create(pushServerId, gatewayServerId)
            )

    fun requestKeyFrame(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Screen, MessageTypes.ShareMessageType.KeyFrame)

    /**
     * System category, literal type 0, with no payload.
     */
    fun showSystemInfo(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.System, 0)

    /**
     * Voice chat replies are Response messages with literal types: 2 to accept and 3 in
     * rejectVoiceChat.
     */
    fun acceptVoiceChat(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.VoiceChat, 2)

    fun sendAudioResume(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.MediaShare, MessageTypes.RecordingMessageType.Resume)

    fun cancelPreviousWill(tokenIndex: Int): PnsDataWillMessage =
            PnsDataWillMessage(clientId, MessageKind.Event, MessageCategory.Member, MessageTypes.RoomMessageType.CancelToForceLeave.code,
                    PnsDataWillMessage.Message(type = 1, accessToken = tokenIndex), 0
            )

    fun rejectVoiceChat(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.VoiceChat, 3)

    fun rejectChangeToFrontCamera(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Camera, 7)

    /**
     * The Boolean chooses the type number: true sends 4 and false sends 3.
     */
    fun flashLight(on: Boolean): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.DeviceControl,
                    if (on) 4 else 3)

    /**
     * LegalNotice category, literal type 0, sent as an Event.
     */
    fun disagreeTerms(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.LegalNotice, 0)

    /**
     * Unlike audio pause and resume, which use PnsData.empty, stop and start carry a
     * default-constructed MessageDataMediaAction payload.
     */
    fun sendAudioStop(): PnsData<MessageDataMediaAction> =
            PnsData(clientId, MessageKind.Action, MessageCategory.MediaShare, MessageTypes.RecordingMessageType.Stop,
                    MessageDataMediaAction())

    /**
     * The three keyboardControl overloads differ in parameter types ((String), (Int, Int) and
     * (Int, String)), so Kotlin picks one from the argument types. This one sets keyboard type 1
     * with the text; the (keyCode, displayChar) overload sets type 2; the (status, keyCode)
     * overload sets no type.
     */
    fun keyboardControl(unicodeString: String): PnsData<MessageDataControl> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Control, MessageTypes.InputMessageType.Keyboard,
                    MessageDataControl(
                            keyboard = MessageDataControl.Keyboard(type = 1, unicodeString = unicodeString)
                    )
            )

    fun screenResume(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Screen, MessageTypes.ShareMessageType.Resume)

    fun sendAudioStart(): PnsData<MessageDataMediaAction> =
            PnsData(clientId, MessageKind.Action, MessageCategory.MediaShare, MessageTypes.RecordingMessageType.Start,
                    MessageDataMediaAction())

    /**
     * The speaker state is sent as an Event, while the other MediaShare messages here are Action
     * or Request.
     */
    fun sendAudioState(state: MessageDataMediaShareState.MediaSpeakerState): PnsData<MessageDataMediaShareState> =
            PnsData(clientId, MessageKind.Event, MessageCategory.MediaShare, MessageTypes.RecordingMessageType.State,
                    MessageDataMediaShareState(state))

    /**
     * Fills only status and keyCode and leaves the Keyboard type unset, unlike the other two
     * overloads.
     */
    fun keyboardControl(status: Int, keyCode: Int): PnsData<MessageDataControl> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Control, MessageTypes.InputMessageType.Keyboard, MessageDataControl(
                    keyboard = MessageDataControl.Keyboard(status = status, keyCode = keyCode)
            ))

    /**
     * LaserPointer category: start is type 0, stop is 1, and pointer data is 2.
     */
    fun startLaserPointerMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.LaserPointer,
                    0)

    fun stopControl(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Control, MessageTypes.InputMessageType.Stop)

    /**
     * The type number comes from TransferType.DATA.value rather than a category-specific
     * constant.
     */
    fun sendToKeepAliveData(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Event, MessageCategory.Connection, MessageTypes.TransferType.DATA.value)

    /**
     * Action kind, matching startLaserPointerMode, so the two differ only by type number.
     */
    fun stopLaserPointerMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.LaserPointer,
                    1)

    /**
     * Draw category types used here: 0 start, 1 stop, 3 point data, 4 clear.
     */
    fun startDrawMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Draw, 0)

    fun requestCtrlAltDel(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Control, MessageTypes.InputMessageType.CtrlAltDel)

    fun stopDrawMode(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Draw, 1)

    fun sendConsoleRelativePos(use: Int): PnsData<MessageDataConsoleRelativeMousePos> =
            PnsData(clientId, MessageKind.Action, MessageCategory.Console, MessageTypes.ControlMessageType.RelativeMousePos,
                    MessageDataConsoleRelativeMousePos(use))

    /**
     * Builds the same message as stopDrawMode: kind Action, category Draw, type 1.
     */
    fun stopDrawingModeForSelf(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Draw, 1)

    /**
     * The list is placed in the payload as given; an empty list still produces a type 3 Event.
     */
    fun sendDrawData(points: List<MessageDataDraw.Point>): PnsData<MessageDataDraw> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Draw, 3, MessageDataDraw(points = points))

    /**
     * The length field is textData.length, counted in UTF-16 code units rather than bytes. So
     * "héllo" gives 5, a single emoji outside the Basic Multilingual Plane gives 2, and an empty
     * string gives 0. The leading 0 in ClipboardData and the type 0 are literals.
     */
    fun clipboard(textData: String): PnsData<MessageDataClipboard> =
            PnsData(
                    clientId,
                    MessageKind.Action,
                    MessageCategory.Clipboard,
                    0,
                    MessageDataClipboard(MessageDataClipboard.ClipboardData(0, textData, textData.length))
            )

    /**
     * screenStartRequest asks with kind Request and type Start, while screenStart answers with
     * kind Response and type StartConfirm.
     */
    fun screenStartRequest(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Request, MessageCategory.Screen, MessageTypes.ShareMessageType.Start)

    /**
     * state is wrapped as given in a Response in the Console category.
     */
    fun sendConsoleStateResponse(state: Int): PnsData<MessageDataConsoleStatus> =
            PnsData<MessageDataConsoleStatus>(
                    clientId, MessageKind.Response, MessageCategory.Console, MessageTypes.ControlMessageType.Status, MessageDataConsoleStatus(state)
            )

    fun confirmChangeToFrontCamera(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Camera, 6)

    fun join(pushServerId: String, gatewayServerId: String): PnsData<MessageDataJoinWelcome> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Member, MessageTypes.RoomMessageType.Join.code,
                    MessageDataJoinWelcome.create(pushServerId, gatewayServerId)
            )

    /**
     * Sends keyboard type 2 with both the key code and the character to display.
     */
    fun keyboardControl(keyCode: Int, displayChar: String): PnsData<MessageDataControl> =
            PnsData(clientId, MessageKind.Event, MessageCategory.Control, MessageTypes.InputMessageType.Keyboard, MessageDataControl(
                    keyboard = MessageDataControl.Keyboard(type = 2, keyCode = keyCode, displayChar = displayChar)
            ))

    /**
     * The sensitivity value is passed through unchanged in an Action message.
     */
    fun sendConsoleMouseSensitivity(vity: Int): PnsData<MessageDataConsoleMouseSensitivity> =
            PnsData(clientId, MessageKind.Action, MessageCategory.Console, MessageTypes.ControlMessageType.MouseSensitivity,
                    MessageDataConsoleMouseSensitivity(vity))

    fun requestWinL(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Control, MessageTypes.InputMessageType.WinL)

    /**
     * resolution.first becomes width and resolution.second becomes height, so a pair of (1920,
     * 1080) is sent as width 1920 and height 1080 for the given monitorIndex and mode.
     */
    fun sendMonitorResolution(monitorIndex: Int, mode: Int, resolution: ResolutionPair<Int, Int>): PnsData<MessageDataSetResolution> =
            PnsData(clientId, MessageKind.Action, MessageCategory.Monitor, MessageTypes.MonitorMessageType.SetResolution,
                    MessageDataSetResolution(monitorIndex, mode, MessageDataSetResolution.Resolution(
                            width = resolution.first,
                            height = resolution.second
                    )))

    /**
     * Same message as clearDrawingObjectForSelf: Action, Draw, type 4.
     */
    fun sendDrawClear(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Action, MessageCategory.Draw, 4)

    /**
     * Despite the name, this is the Response that confirms a start, using
     * ShareMessageType.StartConfirm.
     */
    fun screenStart(): PnsData<Nothing> =
            PnsData.empty(clientId, MessageKind.Response, MessageCategory.Screen, MessageTypes.ShareMessageType.StartConfirm)

}
