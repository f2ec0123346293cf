/*
 * Maps quick-menu selections in the remote viewer to actions by numeric action id. An action may
 * open a screen, toggle a local option, or store a setting in the activity's remote options and
 * also send it through the view model. After any id, the idle hide task is restarted.
 */
package com.raltetix.rx.remote

import app.core.Analytics
import app.core.AppSession
import app.core.Logger2
import app.core.QuickMenuAction
import com.raltetix.rx.remote.ViewerForPcActivity.Companion.applyControlModeOf
import com.raltetix.rx.remote.ViewerForPcActivity.Companion.startQualitySettingOf
import com.raltetix.rx.remote.ViewerForPcActivity.Companion.startTutorialOf

class QuickMenuActionHandler(
	private val activity: ViewerForPcActivity
) : (QuickMenuAction) -> Unit {

	private fun handleQuickMenuAction(item: QuickMenuAction) {
		when (item.actionId()) {
			5001 -> startQualitySettingOf(activity)
			5002 -> {
				// Enabling requests audio sharing and disabling sends a stop; the share-sound
				// option is stored in both cases.
				Analytics.logEvent("ev_sound_share_is", item.enabled())
				if (item.enabled()) {
					activity.remoteViewModel.requestAudioShare()
				} else {
					activity.remoteViewModel.sendAudioStop()
				}
				activity.remoteOption.setShareSound(item.enabled())
			}

			5003 -> {
				Analytics.logEvent("ev_scroll_is", item.enabled())
				activity.remoteOption.setScrollButton(item.enabled())
			}

			5004 -> {
				Analytics.logEvent("ev_view_control")
				// Tutorial variant 2 is used in pointer mode, 1 otherwise.
				startTutorialOf(
					activity,
					if (activity.cursorView.isPointerMode) 2 else 1
				)
			}

			5005 -> {
				Logger2.log("MENU_SETTING_RELATIVE_MOUSE ${item.enabled()}")
				activity.remoteOption.setRelativeMouse(item.enabled())
				activity.remoteViewModel.sendRelativeMouse(item.enabled())
				// Re-applies the stored control mode together with the new relative-mouse flag.
				applyControlModeOf(
					activity,
					activity.remoteOption.controlMode,
					item.enabled()
				)
			}

			5006 -> {
				Logger2.log("MENU_SETTING_MOUSE_SENSITIVITY ${item.value}")
				// A null value falls back to 5, both for the stored option and for the value sent.
				activity.remoteOption.setMouseSensitivity(
					item.value ?: 5
				)
				activity.remoteViewModel.sendMouseSensitivity(
					item.value ?: 5
				)
			}

			5007 -> {
				// The edit text is only touched once it has been set up
				if (activity.senseTextEditTextOrNull != null) {
					activity.senseTextEditText.mapControlToCmd = item.enabled()
				}
				// The map-to-Cmd option is stored under the current agent's guid.
				val guid: String = AppSession.getInstance().getAgentInfo().guid
				if (item.enabled()) {
					activity.showMapControlTip(activity)
				}
				activity.remoteOption.setMacMapControlToCmd(guid, item.enabled())
			}
		}

		// Runs for every id, including unmatched ones, which otherwise do nothing.
		activity.getIdleHideTask().restart()
	}

	override fun invoke(p1: QuickMenuAction) {
		handleQuickMenuAction(p1)
	}

}
