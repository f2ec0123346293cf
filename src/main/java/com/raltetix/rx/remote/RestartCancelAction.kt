/*
 * Cancel callback of the restart dialog: dismisses the activity's dialog when one is returned.
 */
package com.raltetix.rx.remote

class RestartCancelAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.getDialogOf(activity)?.dismiss()
    }
}
