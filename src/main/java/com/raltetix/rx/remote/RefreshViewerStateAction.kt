/*
 * Wraps the viewer activity as an action callback that, when invoked, starts the back activity
 * through the companion helper.
 */
package com.raltetix.rx.remote

import app.core.ActionCallback
import com.raltetix.rx.remote.ViewerForPcActivity.Companion.startBackActivityOf

private class RefreshViewerStateAction(
	private val activity: ViewerForPcActivity
) : ActionCallback {

	private fun refreshViewerState() {
		startBackActivityOf(activity)
	}

	override fun invoke() {
		refreshViewerState()
	}
}
