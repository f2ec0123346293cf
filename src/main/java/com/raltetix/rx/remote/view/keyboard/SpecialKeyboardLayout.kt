/*
 * Shows an on-screen special-key keyboard and turns touches on its keys into key events sent
 * through keyCombineViewModel. Both a portrait and a landscape layout are inflated up front, and
 * rebuildLayout re-attaches only the one matching the current orientation, computes a centring
 * margin and wires a touch listener on every key. Callers must set keyCombineViewModel,
 * canvasWidth, canvasHeight and typingLayout before calling rebuildLayout, and typingLayout must
 * be set before any key is touched. On touch down a key places typingLayout above its row as a
 * preview, using rowFromTop for the vertical offset. On release it hides the preview and sends a
 * press-and-release pair, except Tab, which is held from down until up or cancel.
 */
package com.raltetix.rx.remote.view.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import app.core.DeviceUtils
import app.core.KeyboardLandscapeBinding
import app.core.KeyboardPortraitBinding
import app.core.Logger2
import raltetix.AndroidViewer.R
import kotlin.math.abs

class SpecialKeyboardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated once in init and reused on every rebuild; rebuildLayout re-attaches its root and
     * refreshes its model.
     */
    private val portraitBinding: KeyboardPortraitBinding
    private val landscapeBinding: KeyboardLandscapeBinding
    var keyCombineViewModel: KeyCombineViewModel? = null
    /**
     * Horizontal offset of the centred keyboard inside the canvas, set by rebuildLayout and added
     * to the preview's left margin.
     */
    var specialKeyboardLeftMargin = 0
    /**
     * Canvas size in pixels, supplied by the caller. canvasWidth drives the centring margin, and
     * canvasHeight is the base for rowFromTop.
     */
    var canvasWidth = 0
    var canvasHeight = 0
    /**
     * Preview container shown above a pressed key. The listener reads its size with !!, so it must
     * be non-null before any touch.
     */
    var typingLayout: RelativeLayout? = null
    var inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // Both bindings attach to this view here, so until rebuildLayout runs both layouts are
        // children at once.
        portraitBinding = KeyboardPortraitBinding.inflate(LayoutInflater.from(context), this, true)
        landscapeBinding = KeyboardLandscapeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Returns the top y of the key's row, counted up from the canvas bottom: canvasHeight minus
     * the row index times (key height + 4dp). For example, with canvasHeight 1000, a 96px key and
     * 4dp = 12px, a third-row key gives 1000 - 108*3 = 676. Unknown ids return 0.
     */
    private fun rowFromTop(id: Int, view: View): Int {
        // Phone portrait rows, top to bottom: topArray1 is five rows above the canvas bottom and
        // topArray5 is the bottom row.
        val topArray1 = intArrayOf(
            R.id.key_esc,
            R.id.key_f1,
            R.id.key_f2,
            R.id.key_f3,
            R.id.key_f4,
            R.id.key_f5,
            R.id.key_f6
        )
        val topArray2 = intArrayOf(
            R.id.key_f7,
            R.id.key_f8,
            R.id.key_f9,
            R.id.key_f10,
            R.id.key_f11,
            R.id.key_f12
        )
        val topArray3 = intArrayOf(
            R.id.key_tab,
            R.id.key_insert,
            R.id.key_home,
            R.id.key_pgup,
            R.id.key_prtsc,
            R.id.key_enter
        )
        val topArray4 = intArrayOf(
            R.id.key_shift,
            R.id.key_del,
            R.id.key_end,
            R.id.key_pgdn,
            R.id.key_up
        )
        val topArray5 = intArrayOf(
            R.id.key_ctrl,
            R.id.key_win,
            R.id.key_alt,
            R.id.key_scroll,
            R.id.key_ctrl_right,
            R.id.key_left,
            R.id.key_down,
            R.id.key_right
        )
        // Three-row grouping, used everywhere except on a phone in portrait.
        var topArrayLand1 = intArrayOf(
            R.id.key_esc,
            R.id.key_f1,
            R.id.key_f2,
            R.id.key_f3,
            R.id.key_f4,
            R.id.key_f5,
            R.id.key_f6,
            R.id.key_insert,
            R.id.key_del,
            R.id.key_home,
            R.id.key_pgup
        )
        var topArrayLand2 = intArrayOf(
            R.id.key_f7,
            R.id.key_f8,
            R.id.key_f9,
            R.id.key_f10,
            R.id.key_f11,
            R.id.key_f12,
            R.id.key_enter,
            R.id.key_up,
            R.id.key_end,
            R.id.key_pgdn
        )
        var topArrayLand3 = intArrayOf(
            R.id.key_tab,
            R.id.key_shift,
            R.id.key_ctrl,
            R.id.key_win,
            R.id.key_alt,
            R.id.key_ctrl_right,
            R.id.key_scroll,
            R.id.key_left,
            R.id.key_down,
            R.id.key_right,
            R.id.key_prtsc
        )
        if (DeviceUtils.isTablet(context)) {
            topArrayLand1 = intArrayOf(
                R.id.key_esc,
                R.id.key_f1,
                R.id.key_f2,
                R.id.key_f3,
                R.id.key_f4,
                R.id.key_f5,
                R.id.key_f6,
                R.id.key_insert,
                R.id.key_del,
                R.id.key_home,
                R.id.key_pgup
            )
            topArrayLand2 = intArrayOf(
                R.id.key_f7,
                R.id.key_f8,
                R.id.key_f9,
                R.id.key_f10,
                R.id.key_f11,
                R.id.key_f12,
                R.id.key_enter,
                R.id.key_up,
                R.id.key_end,
                R.id.key_pgdn
            )
            topArrayLand3 = intArrayOf(
                R.id.key_tab,
                R.id.key_shift,
                R.id.key_ctrl,
                R.id.key_win,
                R.id.key_alt,
                R.id.key_scroll,
                R.id.key_ctrl_right,
                R.id.key_left,
                R.id.key_down,
                R.id.key_right,
                R.id.key_prtsc
            )
        }
        // Number of key rows between the key and the bottom of the canvas; 0 if the key is unknown
        var indexRow = 0
        // The five-row grouping applies only to a phone in portrait; a tablet uses the three-row
        // lists in either orientation.
        val phonePortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceUtils.isTablet(
                context
            )
        if (phonePortrait) {
            when (id) {
                in topArray1 -> indexRow = 5
                in topArray2 -> indexRow = 4
                in topArray3 -> indexRow = 3
                in topArray4 -> indexRow = 2
                in topArray5 -> indexRow = 1
            }
        } else {
            when (id) {
                in topArrayLand1 -> indexRow = 3
                in topArrayLand2 -> indexRow = 2
                in topArrayLand3 -> indexRow = 1
            }
        }
        // Returning before the height math keeps an unlisted id from producing canvasHeight
        // itself.
        if (indexRow == 0) {
            return 0
        }
        var keyHeight = view.height
        // Each row step is the key's measured height plus a fixed 4dp, so all rows are assumed to
        // be as tall as this key.
        keyHeight += DeviceUtils.dpToPx(context, 4f)
        return canvasHeight - keyHeight * indexRow
    }

    /**
     * Press must precede release so the receiver sees one complete tap; a null view model makes
     * this a no-op.
     */
    private fun sendKeyCode(code: Int) {
        keyCombineViewModel?.sendKeyEvent(code, true)
        keyCombineViewModel?.sendKeyEvent(code, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setKeyListener() {
        // All 32 key ids. Each one must exist in the currently attached layout, because the found
        // view is used without a null check.
        val idArray = intArrayOf(
            R.id.key_esc,
            R.id.key_f1,
            R.id.key_f2,
            R.id.key_f3,
            R.id.key_f4,
            R.id.key_f5,
            R.id.key_f6,
            R.id.key_f7,
            R.id.key_f8,
            R.id.key_f9,
            R.id.key_f10,
            R.id.key_f11,
            R.id.key_f12,
            R.id.key_tab,
            R.id.key_insert,
            R.id.key_home,
            R.id.key_pgup,
            R.id.key_prtsc,
            R.id.key_up,
            R.id.key_shift,
            R.id.key_del,
            R.id.key_end,
            R.id.key_pgdn,
            R.id.key_left,
            R.id.key_down,
            R.id.key_right,
            R.id.key_ctrl,
            R.id.key_win,
            R.id.key_alt,
            R.id.key_scroll,
            R.id.key_ctrl_right,
            R.id.key_enter
        )
        for (id in idArray) {
            val key = findViewById<View>(id)
            // The lambda captures the loop's id and switches on it, while positioning uses v,
            // which is the same key.
            key.setOnTouchListener { v: View, event: MotionEvent ->
                typingLayout?.visibility = VISIBLE
                val typingWidth = typingLayout!!.width
                val typingHeight = typingLayout!!.height
                if (event.action == MotionEvent.ACTION_DOWN) {
                    v.isPressed = true
                    // typing_view must exist inside typingLayout and be an ImageView, or this cast
                    // throws.
                    val typingView = typingLayout?.findViewById<View>(R.id.typing_view) as ImageView
                    val margin = resources.getDimensionPixelSize(R.dimen.margin_5)
                    //width left
                    var l = if (typingWidth < v.width) {
                        v.left + abs((v.width - typingWidth) / 2)
                    } else {
                        v.left - abs((typingWidth - v.width) / 2)
                    }
                    // v.left is relative to the key's own parent, so the margin_5 inset and the
                    // keyboard's centring offset are added to place it within the preview's
                    // parent.
                    l += margin
                    l += specialKeyboardLeftMargin
                    //height top
                    var t = rowFromTop(v.id, v)
                    // Subtracting the preview height puts its bottom edge on the key's row top,
                    // e.g. 676 - 150 = 526. For an unlisted key, rowFromTop gives 0 and t goes
                    // negative.
                    t -= typingHeight
                    when (id) {
                        R.id.key_esc -> typingView.setBackgroundResource(R.drawable.img_keyboard_esc_white)
                        R.id.key_f1 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f01_white)
                        R.id.key_f2 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f02_white)
                        R.id.key_f3 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f03_white)
                        R.id.key_f4 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f04_white)
                        R.id.key_f5 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f05_white)
                        R.id.key_f6 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f06_white)
                        R.id.key_f7 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f07_white)
                        R.id.key_f8 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f08_white)
                        R.id.key_f9 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f09_white)
                        R.id.key_f10 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f10_white)
                        R.id.key_f11 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f11_white)
                        R.id.key_f12 -> typingView.setBackgroundResource(R.drawable.img_keyboard_f12_white)
                        // Tab sends its press on DOWN and its release on UP or CANCEL, so holding
                        // the key holds Tab on the receiver; other keys send nothing until
                        // release.
                        R.id.key_tab -> {
                            keyCombineViewModel?.sendKeyEvent(KeyEvent.KEYCODE_TAB, true)
                            typingView.setBackgroundResource(R.drawable.img_keyboard_tab_white)
                        }
                        R.id.key_ctrl -> typingView.setBackgroundResource(R.drawable.img_keyboard_ctrl_white)
                        // The Alt image depends on isRemoteReady. With no view model the image is
                        // left as whatever the previous key set.
                        R.id.key_alt -> {
                            if (keyCombineViewModel != null) {
                                val isRemote = keyCombineViewModel!!.isRemoteReady()
                                typingView.setBackgroundResource(
                                    if (isRemote) R.drawable.img_keyboard_option_white else R.drawable.img_keyboard_alt_white
                                )
                            }
                        }
                        R.id.key_ctrl_right -> typingView.setBackgroundResource(R.drawable.img_keyboard_ctrl_right_white)
                        R.id.key_insert -> typingView.setBackgroundResource(R.drawable.img_keyboard_insert_white)
                        R.id.key_del -> typingView.setBackgroundResource(R.drawable.img_keyboard_del_white)
                        R.id.key_home -> typingView.setBackgroundResource(R.drawable.img_keyboard_home_white)
                        R.id.key_end -> typingView.setBackgroundResource(R.drawable.img_keyboard_end_white)
                        R.id.key_pgup -> typingView.setBackgroundResource(R.drawable.img_keyboard_pgup_white)
                        R.id.key_pgdn -> typingView.setBackgroundResource(R.drawable.img_keyboard_pgdn_white)
                        R.id.key_up -> typingView.setBackgroundResource(R.drawable.img_keyboard_up_white)
                        R.id.key_left -> typingView.setBackgroundResource(R.drawable.img_keyboard_left_white)
                        R.id.key_down -> typingView.setBackgroundResource(R.drawable.img_keyboard_down_white)
                        R.id.key_right -> typingView.setBackgroundResource(R.drawable.img_keyboard_right_white)
                        R.id.key_prtsc -> typingView.setBackgroundResource(R.drawable.img_keyboard_prtsc_white)
                        R.id.key_scroll -> typingView.setBackgroundResource(R.drawable.img_keyboard_scroll_white)
                        R.id.key_shift -> typingView.setBackgroundResource(R.drawable.img_keyboard_shift_white)
                        // Same remote-dependent choice as Alt, here between the command and win
                        // images.
                        R.id.key_win -> {
                            if (keyCombineViewModel != null) {
                                val isRemote = keyCombineViewModel!!.isRemoteReady()
                                typingView.setBackgroundResource(
                                    if (isRemote) R.drawable.img_keyboard_command_white else R.drawable.img_keyboard_win_white
                                )
                            }
                        }
                        R.id.key_enter -> typingView.setBackgroundResource(R.drawable.img_keyboard_enter_white)
                    }
                    // Fresh params on each press anchor the preview to its parent's start and top,
                    // positioned only by the computed margins.
                    val params = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.leftMargin = l
                    params.topMargin = t
                    typingLayout?.layoutParams = params
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    v.isPressed = false
                    typingLayout?.visibility = INVISIBLE
                    if (id == R.id.key_tab) {
                        keyCombineViewModel?.sendKeyEvent(KeyEvent.KEYCODE_TAB, false)
                    }
                } else if (event.action == MotionEvent.ACTION_UP) {
                    v.isPressed = false
                    typingLayout?.visibility = INVISIBLE
                    when (id) {
                        // Esc becomes Ctrl+Alt+Del when the remote is ready and both Alt and Meta
                        // are flagged as held; otherwise it is a plain Escape tap.
                        R.id.key_esc -> {
                            Logger2.log("checkShortcut R.id.key_esc")
                            val isRemote =
                                (keyCombineViewModel?.isRemoteReady() == true)
                            // When the view model exists, its Alt and Meta LiveData values must be
                            // non-null, because they are read with !!. Without a view model both
                            // count as false.
                            val altPressed = keyCombineViewModel?.let { it.getAltPressed()?.value!! } ?: false
                            var metaPressed = keyCombineViewModel?.let { it.getMetaPressed()?.value!! } ?: false
                            if (isRemote && altPressed && metaPressed) {
                                keyCombineViewModel?.sendCtrlAltDel()
                                return@setOnTouchListener true
                            }
                            sendKeyCode(KeyEvent.KEYCODE_ESCAPE)
                        }
                        R.id.key_f1 -> sendKeyCode(KeyEvent.KEYCODE_F1)
                        R.id.key_f2 -> sendKeyCode(KeyEvent.KEYCODE_F2)
                        R.id.key_f3 -> sendKeyCode(KeyEvent.KEYCODE_F3)
                        R.id.key_f4 -> sendKeyCode(KeyEvent.KEYCODE_F4)
                        R.id.key_f5 -> sendKeyCode(KeyEvent.KEYCODE_F5)
                        R.id.key_f6 -> sendKeyCode(KeyEvent.KEYCODE_F6)
                        R.id.key_f7 -> sendKeyCode(KeyEvent.KEYCODE_F7)
                        R.id.key_f8 -> sendKeyCode(KeyEvent.KEYCODE_F8)
                        R.id.key_f9 -> sendKeyCode(KeyEvent.KEYCODE_F9)
                        R.id.key_f10 -> sendKeyCode(KeyEvent.KEYCODE_F10)
                        R.id.key_f11 -> sendKeyCode(KeyEvent.KEYCODE_F11)
                        R.id.key_f12 -> sendKeyCode(KeyEvent.KEYCODE_F12)
                        // Only the release is sent here, completing the press sent on DOWN.
                        R.id.key_tab -> {
                            keyCombineViewModel?.sendKeyEvent(KeyEvent.KEYCODE_TAB, false)
                            return@setOnTouchListener true
                        }
                        R.id.key_ctrl -> sendKeyCode(KeyEvent.KEYCODE_CTRL_LEFT)
                        R.id.key_alt -> sendKeyCode(KeyEvent.KEYCODE_ALT_LEFT)
                        R.id.key_ctrl_right -> sendKeyCode(KeyEvent.KEYCODE_CTRL_RIGHT)
                        R.id.key_insert -> sendKeyCode(KeyEvent.KEYCODE_INSERT)
                        R.id.key_del -> {
                            // The same non-null rule as for Esc applies to the Alt and Ctrl values
                            // read here.
                            val altPressed = keyCombineViewModel?.let { it.getAltPressed()?.value!! } ?: false
                            val ctrlPressed = keyCombineViewModel?.let { it.getCtrlPressed()?.value!! } ?: false
                            // With Ctrl and Alt held, Del sends Ctrl+Alt+Del instead of a plain delete
                            if (altPressed && ctrlPressed) {
                                keyCombineViewModel?.sendCtrlAltDel()
                                return@setOnTouchListener true
                            }
                            sendKeyCode(KeyEvent.KEYCODE_FORWARD_DEL)
                        }
                        R.id.key_home -> sendKeyCode(KeyEvent.KEYCODE_MOVE_HOME)
                        R.id.key_end -> sendKeyCode(KeyEvent.KEYCODE_MOVE_END)
                        R.id.key_pgup -> sendKeyCode(KeyEvent.KEYCODE_PAGE_UP)
                        R.id.key_pgdn -> sendKeyCode(KeyEvent.KEYCODE_PAGE_DOWN)
                        R.id.key_up -> sendKeyCode(KeyEvent.KEYCODE_DPAD_UP)
                        R.id.key_left -> sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)
                        R.id.key_down -> sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)
                        R.id.key_right -> sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
                        // The PrtSc key is sent as SYSRQ.
                        R.id.key_prtsc -> sendKeyCode(KeyEvent.KEYCODE_SYSRQ)
                        R.id.key_scroll -> sendKeyCode(KeyEvent.KEYCODE_SCROLL_LOCK)
                        R.id.key_shift -> sendKeyCode(KeyEvent.KEYCODE_SHIFT_LEFT)
                        // The win key is sent as META_LEFT, matching the Meta flag that the Esc
                        // case checks.
                        R.id.key_win -> sendKeyCode(KeyEvent.KEYCODE_META_LEFT)
                        R.id.key_enter -> sendKeyCode(KeyEvent.KEYCODE_ENTER)
                    }
                }
                // Every event is consumed, so no click or long-click listener on the keys ever
                // runs. Actions other than DOWN, UP and CANCEL change nothing.
                true
            }
        }
    }

    /**
     * Rebuilds the view tree for the current orientation. It clears all children, attaches one
     * binding root, sets its model, computes the centring margin and then rewires the key
     * listeners. It must run again after an orientation change or after canvas size or view model
     * changes.
     */
    fun rebuildLayout() {
        removeAllViews()
        val binding: ViewDataBinding
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Assigning model here gives the inflated layout's data binding the current view
            // model, which may be null.
            portraitBinding.model = keyCombineViewModel
            binding = portraitBinding
        } else {
            landscapeBinding.model = keyCombineViewModel
            binding = landscapeBinding
        }
        val view = binding.root
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Both keyboard roots are added full width, wrap height and horizontally centred.
        params.addRule(CENTER_HORIZONTAL)
        addView(view, params)
        this.setBackgroundResource(R.color.color15)
        var maxWidth =
            resources.getDimensionPixelSize(R.dimen.special_keyboard_max_width)
        // On tablets, the width cap is chosen by the canvas's own aspect ratio, not by the device
        // orientation.
        if (DeviceUtils.isTablet(context)) {
            maxWidth = if (canvasWidth > canvasHeight) {
                resources.getDimensionPixelSize(R.dimen.special_keyboard_land_max_width)
            } else {
                resources.getDimensionPixelSize(R.dimen.special_keyboard_port_max_width)
            }
        }
        // Centres a keyboard narrower than the canvas. For example, canvasWidth 2000 and maxWidth
        // 1200 give (2000 - 1200) / 2 = 400. If the canvas is not wider than maxWidth, the margin
        // is 0.
        specialKeyboardLeftMargin = if (maxWidth < canvasWidth) {
            (canvasWidth - maxWidth) / 2
        } else {
            0
        }
        // Must run after addView, because findViewById only finds keys in the root that is
        // currently attached.
        setKeyListener()
    }
}
