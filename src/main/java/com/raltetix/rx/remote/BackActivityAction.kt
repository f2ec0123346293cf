/*
 * Callback whose invocation passes the stored activity to ViewerForPcActivity.startBackActivityOf.
 */
package com.raltetix.rx.remote

class BackActivityAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        ViewerForPcActivity.startBackActivityOf(activity)
    }
}
