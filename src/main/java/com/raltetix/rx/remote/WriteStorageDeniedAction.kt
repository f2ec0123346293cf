/*
 * Deny callback of the storage guide dialog: shows the msg_deny_permission_write_storage toast,
 * and no capture is made.
 */
package com.raltetix.rx.remote

import raltetix.AndroidViewer.R

class WriteStorageDeniedAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(R.string.msg_deny_permission_write_storage))
    }
}
