/*
 * Forwards the integer error code into the view model's mouse-sensitivity state holder.
 */
package com.raltetix.rx.remote

private fun ErrorNotifyCoroutine(
	model: ViewerForPcViewModel,
	error: Int
) {
	model.getMouseSensitivity().update(error)
}
