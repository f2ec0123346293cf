/*
 * Disconnects the given viewer activity through its companion disconnect helper.
 */
package com.raltetix.rx.remote

import com.raltetix.rx.remote.ViewerForPcActivity.Companion.disconnectOf

private suspend fun DestroyWaitCoroutine(activity: ViewerForPcActivity) {
	disconnectOf(activity)
}
