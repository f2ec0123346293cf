/*
 * ActionCallback that dismisses the activity's current dialog, doing nothing when getDialogOf
 * returns null.
 */
package com.raltetix.rx.remote

import app.core.ActionCallback

class DismissDialogAction(val activity: ViewerForPcActivity) : ActionCallback {
    private fun dismissDialog() {
        activity.getDialogOf()?.dismiss()
    }

    override fun invoke() {
        dismissDialog()
    }
}
