/*
 * Routes each decoded protocol message from a flow to the matching reaction on a shared
 * RemoteManager. emit casts the value and passes it to handleEvent, which tests the message
 * against a fixed chain of filters. Branches parse typed payloads and update manager fields such
 * as connected, monitors, screenWidth, screenHeight and sessionJob. They also drive the protocol
 * repository and report outcomes through the manager's error, status and monitor listeners.
 * Several branches depend on each other through those shared fields, so moving a write or
 * reordering branches changes behaviour.
 */
package app.core

import com.google.gson.Gson
import com.raltetix.protocol.data.MessageDataConsoleStatus
import com.raltetix.protocol.data.MessageDataDisplayChange
import com.raltetix.protocol.data.MessageDataFail
import com.raltetix.protocol.data.MessageDataJoinWelcome
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.MessageDataMonitorLockState
import com.raltetix.protocol.data.MessageDataMonitorResolutionResult
import com.raltetix.protocol.data.MessageDataMonitorSelected
import com.raltetix.protocol.data.MessageDataScreenQuality
import com.raltetix.protocol.data.MessageDataStatus
import com.raltetix.protocol.data.MessageDataSyncKeyboard
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFilter.isCancelToForceLeave
import com.raltetix.protocol.data.PnsDataFilter.isConsoleStatus
import com.raltetix.protocol.data.PnsDataFilter.isControlConfirm
import com.raltetix.protocol.data.PnsDataFilter.isCursor
import com.raltetix.protocol.data.PnsDataFilter.isDisplayChange
import com.raltetix.protocol.data.PnsDataFilter.isFail
import com.raltetix.protocol.data.PnsDataFilter.isForceLeave
import com.raltetix.protocol.data.PnsDataFilter.isJoin
import com.raltetix.protocol.data.PnsDataFilter.isLeave
import com.raltetix.protocol.data.PnsDataFilter.isMediaShare
import com.raltetix.protocol.data.PnsDataFilter.isMediaShareState
import com.raltetix.protocol.data.PnsDataFilter.isMonitorLockState
import com.raltetix.protocol.data.PnsDataFilter.isMonitorSelect
import com.raltetix.protocol.data.PnsDataFilter.isReady
import com.raltetix.protocol.data.PnsDataFilter.isResolutionResult
import com.raltetix.protocol.data.PnsDataFilter.isScreen
import com.raltetix.protocol.data.PnsDataFilter.isScreenQuality
import com.raltetix.protocol.data.PnsDataFilter.isScreenStartConfirm
import com.raltetix.protocol.data.PnsDataFilter.isSessionChangeStart
import com.raltetix.protocol.data.PnsDataFilter.isSessionChangeStop
import com.raltetix.protocol.data.PnsDataFilter.isSyncKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.core.JsonExtensionsKt.toMoshiJson
import app.core.Logger2.debug
import app.core.Logger2.error
import app.core.RemoteManager.*

internal class RemoteEventHandler<T>(
		private val remoteManager: RemoteManager
) : FlowCollector<T> {
	
	// A value that is not a PnsData fails this cast with ClassCastException before any branch
	// runs.
	override suspend fun emit(value: T) {
		handleEvent(value as PnsData<*>)
	}
	
	suspend fun handleEvent(data: PnsData<*>) {
		// Cursor and screen messages are left out of the debug log; every other message is
		// serialised to JSON and logged before dispatch.
		if (!isCursor(data) && !isScreen(data)) {
			debug("### data: " + toMoshiJson(data))
		}
		
		when {
			
			// Branches are tried top to bottom and only the first matching one runs, so a message
			// accepted by two filters takes the earlier branch. Here the payload is re-serialised
			// and decoded with Gson into ClientMessage to reach tokenIndex.
			isForceLeave(data) -> {
				val bk = Gson().fromJson(
						toMoshiJson(data),
						ClientMessage::class.java
				)
				
				remoteManager.screenWidth = bk.message.tokenIndex
				
				// The previous job is cancelled before the comparison, so it stops even when the
				// condition below starts no new one.
				remoteManager.sessionJob?.cancel()
				
				// Example: tokenIndex 5 with screenHeight 3 gives 5 >= 3, so a new job starts on
				// the Default dispatcher; with screenHeight 8 the branch ends with no active job
				// from it.
				if (remoteManager.screenWidth >= remoteManager.screenHeight) {
					remoteManager.sessionJob = CoroutineScope(Dispatchers.Default).launch {
						remoteManager.DelayedRefreshCoroutine().run()
					}
				}
			}
			
			// Counterpart of the branch above: it stores tokenIndex in screenHeight and compares
			// it with the screenWidth stored there.
			isCancelToForceLeave(data) -> {
				val bk = Gson().fromJson(
						toMoshiJson(data),
						ClientMessage::class.java
				)
				
				remoteManager.screenHeight = bk.message.tokenIndex
				
				// Example: screenWidth 5 and tokenIndex 7 give 5 <= 7, so the job is cancelled,
				// while tokenIndex 4 leaves it running; equal values start a job above and cancel
				// it here.
				if (remoteManager.screenWidth <= remoteManager.screenHeight) {
					remoteManager.sessionJob?.cancel()
				}
			}
			
			isReady(data) -> {
				val readyData = StrictGson.parse<PnsData<MessageDataStatus>>(data, StatusPnsType::class)
				remoteManager.handleStatusData(readyData)
			}
			
			// Only error code 3001 is reported, as 69101; other codes, or a missing message or
			// error, are ignored.
			isFail(data) -> {
				val failData = StrictGson.parse<PnsData<MessageDataFail>>(data, FailPnsType::class)
				val errCode = failData.message?.error?.code
				
				if (errCode == 3001) {
					remoteManager.errorListener?.onError(69101)
				}
			}
			
			isConsoleStatus(data) -> {
				val statusData = StrictGson.parse<PnsData<MessageDataConsoleStatus>>(data, ConsoleStatusPnsType::class)
				val state = statusData.message?.state ?: 0
				
				// A missing message or state becomes 0, which is stored and raises no error.
				// Example: state 1 is stored and reports 69102; state 102 exceeds 100, so it is
				// not stored but reports 69103; state 50 is only stored.
				val errorCode = when (state) {
					1 -> 69102
					102 -> 69103
					else -> 0
				}
				
				if (state <= 100)
					remoteManager.protocolRepository.setConsoleState(state)
				
				if (errorCode > 0)
					remoteManager.errorListener?.onError(errorCode)
			}
			
			// goOn receives requestControl as a lambda rather than it being called here.
			isScreenStartConfirm(data) -> {
				remoteManager.goOn { remoteManager.requestControl() }
			}
			
			// The repository's startControl runs before the control channel is connected.
			isControlConfirm(data) -> {
				debug("startControl")
				remoteManager.protocolRepository.startControl()
				remoteManager.connectControlChannel()
			}
			
			// Replies with speaker state 2 before starting the audio controller.
			isMediaShare(data) -> {
				debug("Audio Response And Start")
				
				val state = MessageDataMediaShareState.MediaSpeakerState(2)
				remoteManager.protocolRepository.sendMediaSpeakerState(state)
				
				remoteManager.audioController.start()
			}
			
			isMediaShareState(data) -> {
				val content = StrictGson.parse<PnsData<MessageDataMediaShareState>>(data, MediaShareStatePnsType::class)
				val audioState = content.message?.mediaSpeaker?.state
				
				// Only state 2 is acted on; any other value, including null, is ignored. Readiness
				// is signalled to the repository before the audio channel connects.
				when (audioState) {
					2 -> {
						debug("Audio State Ready Response And Start")
						remoteManager.protocolRepository.mediaAudioReady()
						remoteManager.connectAudioChannel()
					}
				}
			}
			
			// A parse failure is only logged, so the welcome bookkeeping below still runs; a null
			// message or sysInfo sets isMacHost to false.
			isJoin(data) -> {
				try {
					val join = StrictGson.parse<PnsData<MessageDataJoinWelcome>>(data, JoinWelcomePnsType::class)
					AppConfig.isMacHost = (join.message?.sysInfo?.osCode == 1)
				} catch (e: Exception) {
					error(e)
				}
				
				debug("isJoin")
				
				val control = remoteManager.protocolRepository
				// A completed welcome resets the step and zeroes retryCount; otherwise each join
				// adds one, e.g. 2 becomes 3.
				if (control.isWelcomeDone()) {
					control.resetWelcomeStep()
					control.retryCount.value = 0
				} else {
					control.retryCount.value = control.retryCount.value + 1
				}
			}
			
			// connected is the flag ControlStateProvider returns; it turns true here and false in
			// the stop branch.
			isSessionChangeStart(data) -> {
				remoteManager.connected = true
				remoteManager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Preparing)
			}
			
			isSessionChangeStop(data) -> {
				remoteManager.connected = false
				remoteManager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Closed)
			}
			
			isMonitorSelect(data) -> {
				val selectedData = StrictGson.parse<PnsData<MessageDataMonitorSelected>>(data, MonitorSelectedPnsType::class)
				val selectedIndex = selectedData.message?.monitor?.selected
				
				// If the index is null or matches no monitor, the message is ignored and the current
				// selection is kept.
				if (selectedIndex == null || remoteManager.monitors.none { it.index == selectedIndex }) return
				// Every monitor is rewritten, so only monitors with the matching index end up
				// marked True.
				remoteManager.monitors.forEach { monitor ->
					monitor.selected = if (selectedIndex != null && monitor.index == selectedIndex) BooleanInt.True.value else BooleanInt.False.value
				}
				
				// The resolution is applied and the listener notified only when a monitor listener
				// is set; with none, only the flags change. The resolution is applied before the
				// listener is told.
				remoteManager.monitorListener?.let { ml ->
					val selectedMonitor = remoteManager.monitors.first { it.selected == BooleanInt.True.value }
					
					remoteManager.applyMonitorResolution(selectedMonitor)
					ml.onMonitorSelected(selectedMonitor)
				}
			}
			
			// An empty or missing monitor list is ignored, leaving the stored monitors unchanged.
			isDisplayChange(data) -> {
				val displayData = StrictGson.parse<PnsData<MessageDataDisplayChange>>(data, DisplayChangePnsType::class)
				val monitors = displayData.message?.monitors
				
				if (!monitors.isNullOrEmpty()) {
					remoteManager.setMonitors(monitors)
					
					// The selected monitor is taken from the received list, and
					// applyMonitorResolution is not called on this path.
					remoteManager.monitorListener?.let { ml ->
						val selectedMonitor = monitors.first { it.selected == BooleanInt.True.value }
						
						ml.onMonitorSelected(selectedMonitor)
					}
				}
			}
			
			isMonitorLockState(data) -> {
				val lockData = StrictGson.parse<PnsData<MessageDataMonitorLockState>>(data, MonitorLockStatePnsType::class)
				val state = lockData.message?.monitorLockState?.state
				
				// A missing state does not equal True, so the listener receives false.
				remoteManager.monitorListener?.onMonitorToggled(state == BooleanInt.True.value)
			}
			
			isResolutionResult(data) -> {
				debug("isResolutionResult")
				val resultData = StrictGson.parse<PnsData<MessageDataMonitorResolutionResult>>(data, MonitorResolutionResultPnsType::class)
				// A null message does nothing. Results 1 and 2 map to errors 69201 and 69202; any
				// other result is handled as a resolution update.
				resultData.message?.let { msg ->
					if (msg.result == 1) {
						remoteManager.errorListener?.onError(69201)
					} else if (msg.result == 2) {
						remoteManager.errorListener?.onError(69202)
					} else {
						val resolution = msg.resolutionResult
						val modelCode = AppConfig.ConfigDefaults.model
						
						val selectedMonitor = remoteManager.monitors.first { it.selected == BooleanInt.True.value }
						val monitorIndex = selectedMonitor.index
						
						// Work happens only when width or height differs, and the new size is
						// written back to the selected monitor last, so a repeated identical
						// result changes nothing.
						if (selectedMonitor.width != resolution.resolution.width ||
										selectedMonitor.height != resolution.resolution.height
						) {
							
							remoteManager.monitorListener?.onMonitorResolution(
									ResolutionPair(
											resolution.resolution.width,
											resolution.resolution.height
									)
							)
							
							// The saved mode and size are keyed per model and monitor, e.g. model
							// code M with monitor index 2 gives "M-2".
							val key = "$modelCode-$monitorIndex"
							remoteManager.resolutionPreference.saveValues(
									resolution.mode,
									resolution.resolution.width,
									resolution.resolution.height,
									key
							)
							
							selectedMonitor.width = resolution.resolution.width
							selectedMonitor.height = resolution.resolution.height
						}
					}
				}
			}
			
			isScreenQuality(data) -> {
				val qualityData = StrictGson.parse<PnsData<MessageDataScreenQuality>>(data, ScreenQualityPnsType::class)
				qualityData.message?.let { msg ->
					val qualityValue = RemoteOptionStore.INSTANCE.initialize(remoteManager.context).getQualityValue()
					// Stored quality values 1 to 4 pair that level with the matching fps from
					// connectValues; any other value pairs 0 with fpsDefault.
					val serviceFps = when (qualityValue) {
						1 -> ResolutionPair(1, AppSession.getInstance().connectValues.fpsMin)
						2 -> ResolutionPair(2, AppSession.getInstance().connectValues.fpsMid)
						3 -> ResolutionPair(3, AppSession.getInstance().connectValues.fpsMax)
						4 -> ResolutionPair(4, AppSession.getInstance().connectValues.fpsUltra)
						else -> ResolutionPair(0, AppSession.getInstance().connectValues.fpsDefault)
					}
					
					// setQuality is called only when the chosen fps exceeds the reported fps by at
					// least 10: 60 against 48 (difference 12) triggers it, but 60 against 55 does
					// not.
					if (serviceFps.second - msg.screen.fps >= 10) {
						debug("### data: " + toMoshiJson(data))
						remoteManager.setQuality(serviceFps)
					}
				}
			}
			
			isSyncKeyboard(data) -> {
				val kbData = StrictGson.parse<PnsData<MessageDataSyncKeyboard>>(data, SyncKeyboardPnsType::class)
				kbData.message?.let { _ ->
				}
			}
			
			// A leave message hands teardown to release.
			isLeave(data) -> {
				remoteManager.release()
			}
		}
	}
}
