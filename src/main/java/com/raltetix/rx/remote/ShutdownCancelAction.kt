/*
 * Cancel callback of the shutdown dialog: dismisses the activity's dialog when one is returned.
 */
package com.raltetix.rx.remote

class ShutdownCancelAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.getDialogOf(activity)?.dismiss()
    }
}
