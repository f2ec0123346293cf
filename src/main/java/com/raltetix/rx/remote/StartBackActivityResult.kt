/*
 * Suspending callback: invoking it with a coroutine scope calls ViewerForPcActivity.disconnectOf
 * on the stored activity.
 */
package com.raltetix.rx.remote

import kotlinx.coroutines.CoroutineScope

class StartBackActivityResult(val activity: ViewerForPcActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        ViewerForPcActivity.disconnectOf(activity)
    }
}
