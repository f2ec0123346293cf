package com.raltetix.rx.remote

/**
 * Captures the agent's screen (quick menu), without checking storage permission itself.
 */
class RequestControlAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        activity.remoteViewModel.screenCapture()
    }
}
