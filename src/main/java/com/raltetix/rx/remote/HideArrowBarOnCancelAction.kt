/*
 * Same body as HideArrowBarAction: invoking it calls hideArrowBarOf with the stored activity.
 */
package com.raltetix.rx.remote

class HideArrowBarOnCancelAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.hideArrowBarOf(activity)
    }
}
