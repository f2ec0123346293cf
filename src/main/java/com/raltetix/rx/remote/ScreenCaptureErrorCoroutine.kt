/*
 * Sets the screen-capture state to a failure that carries the given coded exception.
 */
package com.raltetix.rx.remote

import app.core.CodedException

private fun ScreenCaptureErrorCoroutine(
	model: ViewerForPcViewModel,
	codedException: CodedException
) {
	model.getScreenCaptureState().setValue(
		ViewerForPcViewModel.ScreenCaptureState.ScreenCaptureFailure(
			exception = codedException
		)
	)
}
