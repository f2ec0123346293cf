package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Offers a saved picture to the apps that can send it.
 */
object ShareUtils {
    fun share(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
