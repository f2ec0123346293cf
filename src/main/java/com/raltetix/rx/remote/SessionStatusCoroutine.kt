/*
 * Pushes the remote session status into the view model's remote status holder.
 */
package com.raltetix.rx.remote

import app.core.RemoteManager

private fun SessionStatusCoroutine(
	model: ViewerForPcViewModel,
	state: RemoteManager.SessionStatus
) {
	model.getRemoteStatus().update(state)
}
