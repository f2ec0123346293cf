package com.raltetix.rx.remote

import app.core.ActionCallback

private class DismissDialogAction(
	private val activity: ViewerForPcActivity
) : ActionCallback {

	private fun dismissDialog() {
		// Does nothing when getDialogOf() returns null, so repeated calls are harmless.
		activity.getDialogOf()?.dismiss()
	}

	override fun invoke() {
		dismissDialog()
	}
}
