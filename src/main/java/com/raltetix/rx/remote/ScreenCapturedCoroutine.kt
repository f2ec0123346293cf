/*
 * Sets the screen-capture state to a captured result holding the image bytes.
 */
package com.raltetix.rx.remote

private fun ScreenCapturedCoroutine(
	model: ViewerForPcViewModel,
	byteArray: ByteArray
) {
	model.getScreenCaptureState().setValue(
		ViewerForPcViewModel.ScreenCaptureState.ScreenCaptured(
			imageData = byteArray
		)
	)
}
