package com.raltetix.rx.remote

/**
 * Closes the activity's current dialog; does nothing when getDialogOf returns null.
 */
class DismissDialogAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.getDialogOf(activity)?.dismiss()
    }
}
