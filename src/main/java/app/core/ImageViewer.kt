package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Shows a saved picture in the device's picture viewer.
 */
object ImageViewer {
    fun open(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/jpeg")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }
}
