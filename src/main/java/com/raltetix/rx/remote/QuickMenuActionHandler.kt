package com.raltetix.rx.remote

import app.core.Analytics
import app.core.AppSession
import app.core.Logger2
import app.core.QuickMenuAction

private class QuickMenuActionHandler(
	private val activity: ViewerForPcActivity
) : (QuickMenuAction) -> Unit {

	/**
	 * Dispatches on actionId. An unknown id matches no branch, yet the idle-hide timer below still
	 * resets.
	 */
	private fun handleQuickMenuAction(item: QuickMenuAction) {
		when (item.actionId) {
			5001 -> startQualitySettingOf(activity)
			5002 -> {
				// The analytics flag is logged before the remote request, so it is recorded even
				// if the request fails.
				Analytics.logEvent("ev_sound_share_is", item.isChecked)
				if (item.isChecked) {
					activity.remoteViewModel.requestAudioShare()
				} else {
					activity.remoteViewModel.sendAudioStop()
				}
				// The local option is saved after the request or stop is sent, and with the same
				// checked value.
				activity.remoteOption.setShareSound(item.isChecked)
			}

			5003 -> {
				Analytics.logEvent("ev_scroll_is", item.isChecked)
				activity.remoteOption.setScrollButton(item.isChecked)
			}

			5004 -> {
				Analytics.logEvent("ev_view_control")
				startTutorialOf(
					activity,
					if (activity.cursorView.isPointerMode) 2 else 1
				)
			}

			5005 -> {
				Logger2.log("MENU_SETTING_RELATIVE_MOUSE ${item.isChecked}")
				// Saved first because applyControlModeOf is given the current controlMode read
				// from remoteOption.
				activity.remoteOption.setRelativeMouse(item.isChecked)
				activity.remoteViewModel.sendRelativeMouse(item.isChecked)
				applyControlModeOf(
					activity,
					activity.remoteOption.controlMode,
					item.isChecked
				)
			}

			5006 -> {
				Logger2.log("MENU_SETTING_MOUSE_SENSITIVITY ${item.value}")
				// A null value falls back to 5, as in the send below, so the local and remote
				// settings agree.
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
					activity.senseTextEditText.setMapControlToCmd(item.isChecked)
				}
				// The Mac mapping is stored per connection guid, not as one global setting.
				val guid: String = AppSession.getInstance().getAgentInfo().guid
				if (item.isChecked) {
					activity.showMapControlTip(activity)
				}
				activity.remoteOption.setMacMapControlToCmd(guid, item.isChecked)
			}
		}

		// Runs after every action, including unknown ids, so any menu use restarts the idle-hide
		// countdown.
		activity.getIdleHideTask().reset()
	}

	override fun invoke(p1: QuickMenuAction) {
		handleQuickMenuAction(p1)
	}

}
