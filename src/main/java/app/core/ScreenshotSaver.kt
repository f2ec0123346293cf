package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import raltetix.AndroidViewer.R

/**
 * Saves a screenshot an agent sent to the device's pictures and says so.
 */
class ScreenshotSaver(private val context: Context, private val jpgBytes: ByteArray) {
    fun save() {
        ImageStore.saveJpeg(context, jpgBytes) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, R.string.msg_screen_capture_success, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
