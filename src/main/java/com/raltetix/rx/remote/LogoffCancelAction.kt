/*
 * Cancel callback of the log-off dialog: dismisses the activity's dialog when one is returned.
 */
package com.raltetix.rx.remote

class LogoffCancelAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.getDialogOf(activity)?.dismiss()
    }
}
