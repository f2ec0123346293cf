/*
 * Tracks which screen edge the navigation bar takes up by placing two invisible overlay windows
 * and comparing their visible display frame with the real screen size. show adds a full-width,
 * zero-height view and a full-height, zero-width view, both anchored to the bottom-end corner, and
 * attach also hooks the given activity's decor view. Each layout change of these views runs
 * computeAnchor and passes the result to the listener given to setListener. hide detaches
 * everything and drops both the activity and the listener, so the listener must be set again after
 * it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager

class OverlayController(private val context: Context) {
    private val windowManager: WindowManager by lazy { context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private var activity: Activity? = null
    private var horizontalBar: View? = null
    private var verticalBar: View? = null
    private var listener: NavListener? = null

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }

    /**
     * Lazy so that one listener instance is shared, because removeOnLayoutChangeListener only
     * removes the same instance that was added.
     */
    private val layoutListener by lazy {
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldleft, oldTop, oldRight, oldBottom ->
            val result = computeAnchor(view)
            listener?.onNavChanged(result)
        }
    }

    private fun createLayoutParams(type: Int) = WindowManager.LayoutParams().apply {
        gravity = Gravity.END or Gravity.BOTTOM
        when (type) {
            VERTICAL -> {
                height = WindowManager.LayoutParams.MATCH_PARENT
                width = 0
            }

            HORIZONTAL -> {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = 0
            }
        }
        // Not focusable and not touchable, so the zero-size windows never take input from the apps
        // beneath them.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        format = PixelFormat.TRANSLUCENT
        this.type = if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
    }

    // Finds the screen edge where the visible display frame leaves a gap to the real screen size
    private fun computeAnchor(view: View): NavInfo {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)

        val screenSize = getScreenSize()
        val right = (screenSize.x - rect.right)
        val bottom = (screenSize.y - rect.bottom)

        // Checks run bottom, then left, then right, so a bottom gap wins over the others. Example:
        // a real height of 2340 with a frame bottom of 2214 gives bottom 126 and reports BOTTOM
        // with size 126.
        return if (bottom > 0) {
            NavInfo(NavSide.BOTTOM, bottom, rect.top, rect.width(), rect.height())
        } else if (rect.left > 0) {
            NavInfo(
                side = NavSide.LEFT,
                size = rect.left,
                topOffset = if (screenSize.y == rect.top) 0 else rect.top,
                width = rect.width(),
                height = rect.height()
            )
        } else if (right > 0) {
            NavInfo(NavSide.RIGHT, right, rect.top, rect.width(), rect.height())
        } else {
            NavInfo(NavSide.NONE, 0, 0, rect.width(), rect.height())
        }
    }

    private fun canDrawOverlays() = Settings.canDrawOverlays(context)

    private fun getScreenSize(): Point {
        val metrics = DisplayMetrics()
        // Real metrics include the system bars, unlike the visible frame, and if no display is
        // returned the point stays 0,0.
        getWindowManager()?.defaultDisplay?.getRealMetrics(metrics)
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    private fun getWindowManager(): WindowManager = windowManager

    fun show() {
        // Throws SecurityException when the app lacks the permission to draw over other apps.
        if (canDrawOverlays().not()) {
            throw SecurityException("NOT_HAVE_OVERLAY_PERMISSION")
        }

        // Views are reused and added only while they have no parent, so repeated show calls do not
        // add them twice; verticalBar gets the HORIZONTAL params.
        verticalBar = (verticalBar ?: View(context)).apply {
            if (this.parent == null) {
                getWindowManager()?.addView(this, createLayoutParams(HORIZONTAL))
                addOnLayoutChangeListener(layoutListener)
            }
        }

        horizontalBar = (horizontalBar ?: View(context)).apply {
            if (this.parent == null) {
                getWindowManager()?.addView(this, createLayoutParams(VERTICAL))
                addOnLayoutChangeListener(layoutListener)
            }
        }
    }

    fun hide() {
        verticalBar?.run {
            if (this.parent != null) {
                getWindowManager()?.removeView(this)
                this.removeOnLayoutChangeListener(layoutListener)
            }
        }
        horizontalBar?.run {
            if (this.parent != null) {
                getWindowManager()?.removeView(this)
                this.removeOnLayoutChangeListener(layoutListener)
            }
        }
        activity?.window?.decorView?.removeOnLayoutChangeListener(layoutListener)
        activity = null
        listener = null
    }

    fun attach(activity: Activity) {
        // Unhooks the previous activity first, so only one decor view feeds the listener.
        this.activity?.window?.decorView?.removeOnLayoutChangeListener(layoutListener)
        this.activity = activity
        activity.window.decorView.run { addOnLayoutChangeListener(layoutListener) }
    }


    fun setListener(listener: NavListener) {
        this.listener = listener
    }
}
