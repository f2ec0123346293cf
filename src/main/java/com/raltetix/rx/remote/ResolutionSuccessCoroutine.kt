/*
 * Publishes a localized auto-resolution success message, formatted with both numbers of the
 * resolution pair.
 */
package com.raltetix.rx.remote

import app.core.ResolutionPair
import raltetix.AndroidViewer.R

private fun ResolutionSuccessCoroutine(
	model: ViewerForPcViewModel,
	pair: ResolutionPair<Int, Int>
) {
	model.getStatusMessage().update(
		model.app.getString(
			R.string.msg_auto_resolution_success,
			pair.first,
			pair.second
		)
	)
}
