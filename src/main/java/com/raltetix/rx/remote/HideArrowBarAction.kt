/*
 * Callback whose invocation passes the stored activity to ViewerForPcActivity.hideArrowBarOf,
 * nothing more.
 */
package com.raltetix.rx.remote

class HideArrowBarAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.hideArrowBarOf(activity)
    }
}
