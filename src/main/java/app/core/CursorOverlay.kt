/*
 * Builds an on-screen cursor from one of two layouts, chosen by rvBox, and places it in a
 * FrameLayout through the left and top margins of a shared cursorParams object. Touches on the
 * cursor's button are moved to the cursor's margin position and passed to the button's gesture
 * detector, and clicks are sent to clickCallback. The screen size is measured once at construction
 * and is used only by centerCursor. The init block inflates the views, so every lateinit field is
 * set before any other member runs.
 */
package app.core

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.raltetix.rx.remote.view.cursor.CursorButtonLayout
import raltetix.AndroidViewer.R

class CursorOverlay(
    val context: Context,
    val rvBox: Boolean = false,
    val clickCallback: (Boolean) -> Unit
) {
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val screenSize = computeScreenSize(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)

    private lateinit var cursorLayout: ViewGroup
    lateinit var cursorView: View
        private set
    private lateinit var cursorPoint: ImageView
    private lateinit var cursorButton: CursorButtonLayout
    lateinit var cursorParams: FrameLayout.LayoutParams
        private set

    val cursorLayoutLeft get() = cursorLayout.left
    val cursorLayoutTop get() = cursorLayout.top

    fun isCursorVisible() = cursorLayout.visibility == View.VISIBLE

    /** Pointer mode (control mode 1) shows the cursor; touch mode hides it. */
    val isPointerMode get() = isCursorVisible()

    fun setCursorVisibility(visibility: Int) {
        cursorLayout.visibility = visibility
    }

    /**
     * Reads and writes whichever params object is current, so after setCursorParam these target
     * the new object.
     */
    var cursorLeftMargin: Int
        get() = cursorParams.leftMargin
        set(v) = run { cursorParams.leftMargin = v }

    var cursorTopMargin: Int
        get() = cursorParams.topMargin
        set(v) = run { cursorParams.topMargin = v }

    init {
        inflateCursor(rvBox)
    }

    fun inflateCursor(rvBox: Boolean) {
        // The view is inflated without a parent. A second call replaces every view and starts with
        // new params whose margins are zero.
        cursorView = inflater.inflate(if (rvBox) R.layout.cursor_rvbox else R.layout.cursor, null) as ViewGroup
        cursorLayout = cursorView.findViewById(R.id.cursor_layout)
        cursorPoint = cursorView.findViewById(R.id.cursor_view)
        cursorButton = cursorView.findViewById(R.id.cursor_button_layout)
        cursorParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        cursorLayout.layoutParams = cursorParams

        cursorButton.setOnTouchListener { _, event ->
            // The event is reported at the cursor's position before the gesture detector sees it
            event.setLocation(cursorLeftMargin.toFloat(), cursorTopMargin.toFloat())
            // The pressed state follows the gesture: down sets it, up, cancel or outside clear it,
            // and move leaves it unchanged.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    cursorView.isPressed = true
                }

                MotionEvent.ACTION_MOVE -> {
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    cursorView.isPressed = false
                }
            }

            // Whatever the detector returns decides whether the touch event is consumed.
            return@setOnTouchListener cursorButton.gestureDetector.onTouchEvent(event)
        }
        cursorButton.clickCallback = clickCallback
    }

    /**
     * The cached field is replaced too, so that the margin accessors and centerCursor edit the
     * params that are actually attached.
     */
    fun setCursorParam(params: FrameLayout.LayoutParams) {
        cursorLayout.layoutParams = params

        cursorParams = params
    }

    fun centerCursor() {
        cursorParams.apply {
            // With a usable size of 1080×2272, the margins become 540 and 1136, which puts the
            // layout's top-left corner at the screen centre.
            leftMargin = (screenSize.width / 2)
            topMargin = (screenSize.height / 2)
        }
        cursorLayout.layoutParams = cursorParams
        cursorLayout.invalidate()
    }

    private fun computeScreenSize(wm: WindowManager): Size {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val m = wm.currentWindowMetrics
            // On API 30 and newer, system bar insets are subtracted even when the bars are hidden.
            // For example, bounds of 1080×2400 with an 80 top inset and a 48 bottom inset give
            // 1080×2272.
            val insets = m.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val width = m.bounds.width() - insets.left - insets.right
            val height = m.bounds.height() - insets.bottom - insets.top
            Size(width, height)
        } else {
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            val width = dm.widthPixels
            val height = dm.heightPixels
            Size(width, height)
        }
    }

    fun setCursorPressed(isPressed: Boolean) {
        // This presses the cursor image, while the touch listener presses cursorView.
        cursorPoint.isPressed = isPressed
    }

}
