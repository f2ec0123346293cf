/*
 * Same body as BackActivityAction: invoking it calls startBackActivityOf with the stored activity.
 */
package com.raltetix.rx.remote

class BackActivityOnCancelAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.startBackActivityOf(activity)
    }
}
