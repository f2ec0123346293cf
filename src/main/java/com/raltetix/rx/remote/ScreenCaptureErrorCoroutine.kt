package com.raltetix.rx.remote

import app.core.CodedException

private fun ScreenCaptureErrorCoroutine(
	model: ViewerForPcViewModel,
	codedException: CodedException
) {
	// This replaces any earlier Captured state in the same holder.
	model.getScreenCaptureState().update(
		ViewerForPcViewModel.CaptureState.Failed(
			exception = codedException
		)
	)
}
