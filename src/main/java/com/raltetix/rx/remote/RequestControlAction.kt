package com.raltetix.rx.remote

/**
 * Asks for control directly, without checking storage permission itself.
 */
class RequestControlAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        activity.remoteViewModel.requestControl()
    }
}
