/*
 * Asks for all-files storage access before running a caller's action. A guide dialog and a retry
 * dialog both lead into requestAllFilesAccess. That method runs the action at once only when
 * access is already granted; otherwise it opens the system settings screen for this package. Both
 * dialogs clear the shared dialog field when they dismiss it.
 */
package raltetix.androidViewer

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import raltetix.AndroidViewer.R

open class RVCommonStorageActivity : raltetix.androidViewer.RVCommonActivity() {

    protected override fun getScreenName(): String {
        return ""
    }

    /**
     * When access is missing, captureFunc is not called here; PERMISSION_REQUEST_STORAGE tags the
     * settings result so it can be matched to this request.
     */
    private fun requestAllFilesAccess(captureFunc: () -> Unit) {
        if (!Environment.isExternalStorageManager()) {
            val uri = Uri.parse("package:raltetix.AndroidViewer")
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            startActivityForResult(intent, PERMISSION_REQUEST_STORAGE)
        } else {
            captureFunc.invoke()
        }
    }

    protected override fun backPressed(): Boolean {
        return false
    }

    fun showRetryPermissionDialog(captureFunc: () -> Unit) {
        val message: String = getString(R.string.msg_file_access_permission_retry)
        // The first callback dismisses and clears the dialog; the second repeats the request with
        // the same captureFunc.
        showAlertDialog(null, message, R.string.rv_cancel, R.string.common_ok, {
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        }, {
            requestAllFilesAccess(captureFunc)
        })
    }

    fun showStorageGuideDialog(captureFunc: () -> Unit, cancelFunc: (() -> Unit)? = null) {
        val title: String = getString(R.string.file_access_permission)
        val message: String = getString(R.string.msg_file_access_permission)
        showAlertDialog(title, message, R.string.setting, R.string.rv_cancel, {
            requestAllFilesAccess(captureFunc)

        }, {
            // The optional cancelFunc runs before the dialog is dismissed and the field cleared.
            cancelFunc?.invoke()
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        })
    }
}
