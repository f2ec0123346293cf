/*
 * Pushes the remote screen-lock state into the view model's lock status holder.
 */
package com.raltetix.rx.remote

import app.core.RemoteManager

private fun ScreenLockEventCoroutine(
	model: ViewerForPcViewModel,
	lockState: RemoteManager.ScreenLockState
) {
	model.getLockStatus().update(lockState)
}
