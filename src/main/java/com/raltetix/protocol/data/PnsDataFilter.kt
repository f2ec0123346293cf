package com.raltetix.protocol.data

import app.core.MessageCategory
import app.core.MessageTypes.ControlMessageType
import app.core.MessageTypes.InputMessageType
import app.core.MessageTypes.LockMessageType
import app.core.MessageTypes.MonitorMessageType
import app.core.MessageTypes.RecordingMessageType
import app.core.MessageTypes.RoomMessageType
import app.core.MessageTypes.ShareMessageType
import app.core.MessageTypes.StatusMessageType
import app.core.MessageTypes.TransferType

/**
 * Filter predicates for PNS messages, based on category and message id.
 */

object PnsDataFilter {
    /** AR 드로잉 메시지 여부 */
    fun isArDrawing(data: PnsData<*>): Boolean =
        data.category == MessageCategory.ArMode

    /** AR 드로잉 시작 메시지 여부 */
    fun isArDrawingStart(data: PnsData<*>): Boolean =
        data.category == MessageCategory.ArMode && data.messageId == 0

    /** AR 드로잉 종료 메시지 여부 */
    fun isArDrawingStop(data: PnsData<*>): Boolean =
        data.category == MessageCategory.ArMode && data.messageId == 1

    /** 강제 퇴장 취소 메시지 여부 */
    fun isCancelToForceLeave(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Member, RoomMessageType.CancelToForceLeave)

    /** 전면 카메라 전환 메시지 여부 */
    fun isChangeToFrontCamera(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.Camera, 5)

    /** 후면 카메라 전환 메시지 여부 */
    fun isChangeToRearCamera(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.Camera, 4)

    /** 화면 모드 전환 메시지 여부 */
    fun isChangeToScreenMode(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.Camera, 0)

    /** 클립보드 메시지 여부 */
    fun isClipboard(data: PnsData<*>): Boolean =
        data.category == MessageCategory.Clipboard

    /** ICE 정보 여부 */
    fun isConnectionIce(data: PnsData<*>): Boolean =
        data.isInformationOf(MessageCategory.Connection, 1)

    /** 콘솔 상태 확인 메시지 여부 */
    fun isConsoleStatus(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.Console, ControlMessageType.Status)

    /** 컨트롤 메시지 여부 */
    fun isControl(data: PnsData<*>): Boolean = data.category == MessageCategory.Control

    /** 컨트롤 확인 메시지 여부 */
    fun isControlConfirm(data: PnsData<*>): Boolean =
        data.isResponseOf(MessageCategory.Control, InputMessageType.Confirm)

    /** 커서 메시지 여부 */
    fun isCursor(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Cursor)

    /** 기기 컨트롤 메시지 여부 */
    fun isDeviceControl(data: PnsData<*>): Boolean =
        listOf(
            0,
            2,
            1
        ).any { data.isActionOf(MessageCategory.DeviceControl, it) }

    /** 방향 가이드 메시지 여부 */
    fun isDirectionGuide(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.Direction)

    /** 화면 변경 메시지 여부 */
    fun isDisplayChange(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Monitor, MonitorMessageType.DisplayChange)

    /** 화면 드로잉 메시지 여부 */
    fun isDrawing(data: PnsData<*>): Boolean =
        data.category == MessageCategory.Draw

    /** 화면 드로잉 시작 메시지 여부 */
    fun isDrawingModeStart(data: PnsData<*>): Boolean =
        data.category == MessageCategory.Draw && data.messageId == 0

    /** 화면 드로잉 종료 메시지 여부 */
    fun isDrawingModeStop(data: PnsData<*>): Boolean =
        data.category == MessageCategory.Draw && data.messageId == 1

    /** 실패 메시지 여부 */
    fun isFail(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Status, StatusMessageType.Fail)

    /** 플래시 끄기 메시지 여부 */
    fun isFlashOff(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.DeviceControl, 3)

    /** 플래시 켜기 메시지 여부 */
    fun isFlashOn(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.DeviceControl, 4)

    /** 강제 퇴장 메시지 여부 */
    fun isForceLeave(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Member, RoomMessageType.ForceLeave)

    /** 입장 메시지 여부 */
    fun isJoin(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Member, RoomMessageType.Join)

    /** 연결 유지 시작 메시지 여부 */
    fun isKeepAliveStart(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.Connection, TransferType.START.value)

    /** 연결 유지 종료 메시지 여부 */
    fun isKeepAliveStop(data: PnsData<*>): Boolean =
        data.isActionOf(MessageCategory.Connection, TransferType.STOP.value)

    /** 레이저 포인터 메시지 여부 */
    fun isLaserPointer(data: PnsData<*>): Boolean =
        data.category == MessageCategory.LaserPointer

    /** 퇴장 메시지 여부 */
    fun isLeave(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Member, RoomMessageType.Leave)

    /** 미디어 공유 메시지 여부 */
    fun isMediaShare(data: PnsData<*>): Boolean =
        data.isResponseOf(MessageCategory.MediaShare, RecordingMessageType.Share)

    /** 미디어 공유 상태 메시지 여부 */
    fun isMediaShareState(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.MediaShare, RecordingMessageType.State)

    /** 모니터 잠금 상태 메시지 여부 */
    fun isMonitorLockState(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Monitor, MonitorMessageType.MonitorLockState)

    /** 모니터 선택 메시지 여부 */
    fun isMonitorSelect(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Monitor, MonitorMessageType.Select)

    /** 일시정지 메시지 여부 */
    fun isPause(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Status, StatusMessageType.Pause)

    /** 준비 완료 메시지 여부 */
    fun isReady(data: PnsData<*>): Boolean =
        data.isInformationOf(MessageCategory.Status, StatusMessageType.Ready)

    /** 녹화 동의 요청 메시지 여부 */
    fun isRecordConsentRequest(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.LocalRecord, 0)

    /** 녹화 상태 메시지 여부 */
    fun isRecordStatus(data: PnsData<*>): Boolean =
        data.category == MessageCategory.LocalRecord && data.messageId != 0

    /** 카메라 모드 요청 메시지 여부 */
    fun isRequestCameraMode(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.Camera, 1)

    /** 재개 요청 메시지 여부 */
    fun isRequestResume(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.Status, StatusMessageType.Resume)

    /** 음성 채팅 요청 메시지 여부 */
    fun isRequestVoiceChat(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.VoiceChat, 0)

    /** 해상도 결과 메시지 여부 */
    fun isResolutionResult(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Monitor, MonitorMessageType.ResolutionResult)

    /** 재개 메시지 여부 */
    fun isResume(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Status, StatusMessageType.Resume)

    /** 화면 메시지 여부 */
    fun isScreen(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Screen)

    /** 화면 품질 메시지 여부 */
    fun isScreenQuality(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Screen, ShareMessageType.Quality)

    /** 화면 공유 시작 확인 메시지 여부 */
    fun isScreenStartConfirm(data: PnsData<*>): Boolean =
        data.isResponseOf(MessageCategory.Screen, ShareMessageType.StartConfirm)

    /** 화면 공유 시작 요청 메시지 여부 */
    fun isScreenStartRequest(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.Screen, ShareMessageType.Start)

    /** 세션 변경 시작 메시지 여부 */
    fun isSessionChangeStart(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.SessionChange, LockMessageType.Start)

    /** 세션 변경 종료 메시지 여부 */
    fun isSessionChangeStop(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.SessionChange, LockMessageType.Stop)

    /** 음성 채팅 중지 메시지 여부 */
    fun isStopVoiceChat(data: PnsData<*>): Boolean =
        data.isRequestOf(MessageCategory.VoiceChat, 1)

    /** 키보드 동기화 메시지 여부 */
    fun isSyncKeyboard(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.Control, InputMessageType.SyncKeyboard)

    /** 음성 채팅 준비 메시지 여부 */
    fun isVoiceChatReady(data: PnsData<*>): Boolean =
        data.isEventOf(MessageCategory.VoiceChat, 6)

    /** 환영 메시지 여부 */
    fun isWelcome(data: PnsData<*>): Boolean =
        data.isInformationOf(MessageCategory.Member, RoomMessageType.Welcome)
}
