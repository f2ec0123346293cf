/*
 * Shows an on-screen keypad of special keys (Esc, F1–F12, navigation, arrows and modifiers) for a
 * remote session and turns key touches into calls on a RemoteMenuPane. The caller sets
 * keyCombineViewModel, canvasWidth, canvasHeight, typingLayout and menuPane, then calls
 * updateLayout, which attaches the portrait or landscape keypad, computes a centering margin and
 * registers touch listeners. On ACTION_DOWN, onKeyTouch shows typingLayout as a preview bubble
 * with the key's image, placed over the key using specialKeyboardLeftMargin and
 * calculateKeyOffset. On ACTION_UP it hides the bubble and sends the key to menuPane. typingLayout
 * must be non-null before any touch.
 */
package raltetix.androidViewer.remoteview.input.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.ViewDataBinding
import app.core.DeviceUtils
import app.core.KeyboardPortBinding
import app.core.LandscapeSpecialKeyboardBinding
import app.core.Logger2
import raltetix.AndroidViewer.R
import raltetix.androidViewer.remoteview.RemoteMenuPane
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel
import kotlin.math.abs

class SpecialKeyboardLayout : RelativeLayout {

    /**
     * Receives every key action; while null, touches still show and hide the preview but send
     * nothing.
     */
    var menuPane: RemoteMenuPane? = null
    /**
     * Bound into whichever keypad binding updateLayout attaches. Its connected value picks the
     * Win/Alt preview images, and its alt and ctrl states are read when Del is released.
     */
    var keyCombineViewModel: KeyCombineViewModel? = null
    /**
     * Written by updateLayout and added to the preview's left margin, so the preview lines up with
     * the keypad once the keypad is centered on the canvas.
     */
    var specialKeyboardLeftMargin = 0
    /**
     * canvasWidth and canvasHeight must be set before updateLayout. Width against height picks the
     * tablet width dimension, and canvasHeight is the base from which preview rows are measured
     * upward.
     */
    var canvasWidth = 0
    var canvasHeight = 0
    /**
     * Preview overlay owned outside this view. Its width and height are force-unwrapped on every
     * touch.
     */
    var typingLayout: RelativeLayout? = null
    var inflater: LayoutInflater
    /**
     * Both bindings are inflated once and kept, so switching orientation reuses the same key
     * views.
     */
    private val portraitBinding: KeyboardPortBinding
    private val landscapeBinding: LandscapeSpecialKeyboardBinding


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both bindings are inflated with attachToRoot true, so both roots are children until
     * updateLayout replaces them with a single one.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflater = LayoutInflater.from(context)

        val layoutInflater = LayoutInflater.from(context)
        portraitBinding = KeyboardPortBinding.inflate(layoutInflater, this, true)
        landscapeBinding = LandscapeSpecialKeyboardBinding.inflate(layoutInflater, this, true)
    }

    // 키가 속한 행에 따라 타이핑 미리보기의 세로 위치를 계산
    private fun calculateKeyOffset(keyId: Int, keyHeight: Int): Int {
        // Portrait phone rows, from key1 at the top to key5 at the bottom. Each row sits one gap
        // higher than the row below it.
        val key1 = intArrayOf(R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6)
        val key2 = intArrayOf(R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12)
        val key3 = intArrayOf(R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_enter)
        val key4 = intArrayOf(R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_up)
        val key5 = intArrayOf(R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_left, R.id.key_down, R.id.key_right)
        // One row step is the key height plus 4dp of spacing, used in both branches. Example:
        // canvasHeight 1000, keyHeight 80 and 4dp = 12px give a gap of 92, so F7 (key2) returns
        // 1000 − 92×4 = 632.
        val portraitVerticalGap = keyHeight + DeviceUtils.dpToPx(this, 4F)
        val isPotrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val isTablet = DeviceUtils.isTablet(context)
        // 3
        val key6 = intArrayOf(
            R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6,
            R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup)
        // 2
        val key7 = intArrayOf(
            R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12, R.id.key_enter,
            R.id.key_up, R.id.key_end, R.id.key_pgdn)
        // 1
        val key8 = intArrayOf(
            R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_ctrl_right, R.id.key_scroll, R.id.key_left, R.id.key_down, R.id.key_right, R.id.key_prtsc
        )
        // Portrait phones use five rows. Landscape phones and all tablets use the three-row
        // grouping in key6–key8, where the same key sits in a different row.
        if (isPotrait && !isTablet){
            if (keyId in key1) return canvasHeight - portraitVerticalGap * 5
            else if (keyId in key2) return canvasHeight - portraitVerticalGap * 4
            else if (keyId in key3) return canvasHeight - portraitVerticalGap * 3
            else if (keyId in key4) return canvasHeight - portraitVerticalGap * 2
            else if (keyId in key5) return canvasHeight - portraitVerticalGap * 1
        } else { // 가로모드 또는 태블릿
            if (keyId in key6) return canvasHeight - portraitVerticalGap * 3
            else if (keyId in key7) return canvasHeight - portraitVerticalGap * 2
            else if (keyId in key8) return canvasHeight - portraitVerticalGap * 1
        }
        // An id found in no list returns 0, which puts the preview's top at minus its own height.
        return 0
    }

    // 현재 방향에 맞는 키패드를 붙이고 키 리스너를 등록한다
    fun updateLayout() {
        // Clearing first means each call leaves exactly one keypad root as a child, whichever
        // orientation was attached before.
        this.removeAllViews()

        val binding: ViewDataBinding

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The view model is assigned before the root is attached, so data-bound key states
            // reflect the current model.
            portraitBinding.viewModel = keyCombineViewModel
            binding = portraitBinding
        } else {
            landscapeBinding.viewModel = keyCombineViewModel
            binding = landscapeBinding
        }

        val v: View = binding.root

        // Full width, content height, centered horizontally within this layout.
        val rp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rp.addRule(CENTER_HORIZONTAL)
        addView(v, rp)

        this.setBackgroundResource(R.color.color15)
        // Tablets choose the maximum keypad width by canvas aspect, landscape when canvasWidth
        // exceeds canvasHeight. Phones use one dimension.
        val performCal = if (DeviceUtils.isTablet(context)) {
            if (canvasWidth > canvasHeight) {
                R.dimen.special_keyboard_land_max_width
            } else {
                R.dimen.special_keyboard_port_max_width
            }
        } else {
            R.dimen.special_keyboard_max_width
        }

        val kbWidth = resources.getDimensionPixelSize(performCal)
        // Centers the keypad in the canvas. Example: canvasWidth 1200 and kbWidth 800 give (1200 −
        // 800) / 2 = 200. When kbWidth is equal or wider, the margin is 0.
        specialKeyboardLeftMargin = if (kbWidth < canvasWidth) (canvasWidth - kbWidth) / 2 else 0
        // Must run after addView, because findViewById searches only the currently attached
        // keypad.
        setupKeyListeners()
    }

    private fun setupKeyListeners() {
        // Every id here must exist in both keypad layouts; a missing view would make
        // setOnTouchListener fail on null.
        val keyIds = intArrayOf(
            R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6, R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
            R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_up,
            R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_left, R.id.key_down, R.id.key_right,
            R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_enter
        )

        for (id in keyIds) {
            // The registered id is captured so onKeyTouch dispatches on it, while view.id is used
            // for the row offset.
            findViewById<View>(id).setOnTouchListener { v, event -> onKeyTouch(this, id, v, event) }
        }
    }
    private fun onKeyTouch(layout: SpecialKeyboardLayout, keyId: Int, view: View, event: MotionEvent): Boolean {
        // Runs for every event before the action check. Any action other than down or up, such as
        // move, only re-shows the preview here and is consumed.
        layout.typingLayout?.visibility = View.VISIBLE
        val width = layout.typingLayout?.width!!
        val height = layout.typingLayout?.height!!
        if (event.action == MotionEvent.ACTION_DOWN) {
            view.isPressed = true
            val typingView = layout.typingLayout?.findViewById<View>(R.id.typingview) as ImageView
            // Centers the preview horizontally over the key, then adds margin_5 and the keypad
            // margin. Example: key left 300, key width 100, preview width 160 gives 300 − 30 =
            // 270. With a preview width of 60 it gives 300 + 20 = 320.
            val leftMarginTemp = (layout.resources.getDimensionPixelSize(R.dimen.margin_5) +
                    (if (width < view.width) view.left + abs((view.width - width) / 2)
                    else view.left - abs((width - view.width) / 2))) + layout.specialKeyboardLeftMargin

            // Subtracting the preview height puts the preview's bottom edge at the key's row
            // offset.
            val topMarginTemp = layout.calculateKeyOffset(view.id, view.height) - height

            // Only Tab sends anything on press (pressTab(true)), paired with pressTab(false) on
            // release. Every other key sends only on release.
            when (keyId) {
                R.id.key_esc -> typingView.setBackgroundResource(R.drawable.img_keyboard_esc_white)
                R.id.key_tab -> {
                    layout.menuPane?.pressTab(true)
                    typingView.setBackgroundResource(R.drawable.img_keyboard_tab_white)
                }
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
                R.id.key_ctrl -> typingView.setBackgroundResource(R.drawable.img_keyboard_ctrl_white)
                R.id.key_ctrl_right -> typingView.setBackgroundResource(R.drawable.img_keyboard_ctrl_right_white)
                R.id.key_win -> {
                    // A true connected value selects the command/option images, otherwise win/alt.
                    // If the value is null, no background is set and the last image stays.
                    layout.keyCombineViewModel?.connected?.value?.let { isConnect ->
                        typingView.setBackgroundResource(if (java.lang.Boolean.TRUE == isConnect) R.drawable.img_keyboard_command_white else R.drawable.img_keyboard_win_white)
                    }
                }
                R.id.key_alt -> {
                    layout.keyCombineViewModel?.connected?.value?.let { isConnect ->
                        typingView.setBackgroundResource(if (java.lang.Boolean.TRUE == isConnect) R.drawable.img_keyboard_option_white else R.drawable.img_keyboard_alt_white)
                    }
                }
                R.id.key_shift -> typingView.setBackgroundResource(R.drawable.img_keyboard_shift_white)
                R.id.key_left -> typingView.setBackgroundResource(R.drawable.img_keyboard_left_white)
                R.id.key_down -> typingView.setBackgroundResource(R.drawable.img_keyboard_down_white)
                R.id.key_up -> typingView.setBackgroundResource(R.drawable.img_keyboard_up_white)
                R.id.key_right -> typingView.setBackgroundResource(R.drawable.img_keyboard_right_white)
                R.id.key_home -> typingView.setBackgroundResource(R.drawable.img_keyboard_home_white)
                R.id.key_pgup -> typingView.setBackgroundResource(R.drawable.img_keyboard_pgup_white)
                R.id.key_prtsc -> typingView.setBackgroundResource(R.drawable.img_keyboard_prtsc_white)
                R.id.key_del -> typingView.setBackgroundResource(R.drawable.img_keyboard_del_white)
                R.id.key_insert -> typingView.setBackgroundResource(R.drawable.img_keyboard_insert_white)
                R.id.key_end -> typingView.setBackgroundResource(R.drawable.img_keyboard_end_white)
                R.id.key_pgdn -> typingView.setBackgroundResource(R.drawable.img_keyboard_pgdn_white)
                R.id.key_scroll -> typingView.setBackgroundResource(R.drawable.img_keyboard_scroll_white)
                R.id.key_enter -> typingView.setBackgroundResource(R.drawable.img_keyboard_enter_white)
            }
            // Fresh params replace the preview's existing ones each press, so only these two
            // margins position it.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = leftMarginTemp
            params.topMargin = topMarginTemp
            layout.typingLayout?.layoutParams = params
        } else if (event.action == MotionEvent.ACTION_UP) {
            view.isPressed = false
            layout.typingLayout?.visibility = View.INVISIBLE
            when (keyId) {
                R.id.key_esc -> {
                    Logger2.log("checkShortcut R.id.key_esc")
                    layout.menuPane?.pressEscape()
                }

                R.id.key_tab -> layout.menuPane?.pressTab(false)
                R.id.key_f1 -> layout.menuPane?.pressFunctionKey(1)
                R.id.key_f2 -> layout.menuPane?.pressFunctionKey(2)
                R.id.key_f3 -> layout.menuPane?.pressFunctionKey(3)
                R.id.key_f4 -> layout.menuPane?.pressFunctionKey(4)
                R.id.key_f5 -> layout.menuPane?.pressFunctionKey(5)
                R.id.key_f6 -> layout.menuPane?.pressFunctionKey(6)
                R.id.key_f7 -> layout.menuPane?.pressFunctionKey(7)
                R.id.key_f8 -> layout.menuPane?.pressFunctionKey(8)
                R.id.key_f9 -> layout.menuPane?.pressFunctionKey(9)
                R.id.key_f10 -> layout.menuPane?.pressFunctionKey(10)
                R.id.key_f11 -> layout.menuPane?.pressFunctionKey(11)
                R.id.key_f12 -> layout.menuPane?.pressFunctionKey(12)
                R.id.key_ctrl -> layout.menuPane?.pressCtrl()
                R.id.key_ctrl_right -> layout.menuPane?.pressCtrlRight()
                R.id.key_win -> layout.menuPane?.pressWin()
                R.id.key_alt -> layout.menuPane?.pressAlt()
                R.id.key_shift -> layout.menuPane?.pressShift()
                R.id.key_left -> layout.menuPane?.pressWest()
                R.id.key_down -> layout.menuPane?.pressSouth()
                R.id.key_up -> layout.menuPane?.pressNorth()
                R.id.key_right -> layout.menuPane?.pressEast()
                R.id.key_home -> layout.menuPane?.pressHome()
                R.id.key_pgup -> layout.menuPane?.pressPageUp()
                R.id.key_prtsc -> layout.menuPane?.printScreen()
                R.id.key_del -> {
                    // pressDelete receives true only when both Alt and Ctrl states are true. Both
                    // values are force-unwrapped, so the view model and both LiveData values must
                    // be present.
                    val altState = layout.keyCombineViewModel?.altKeyPressed?.value!!
                    val ctrlState = layout.keyCombineViewModel?.ctrlKeyPressed?.value!!
                    layout.menuPane?.pressDelete(altState && ctrlState)
                }
                R.id.key_insert -> layout.menuPane?.pressInsert()
                R.id.key_end -> layout.menuPane?.pressEnd()
                R.id.key_pgdn -> layout.menuPane?.pressPageDown()
                // The scroll key is sent to menuPane as rightClick, not as a key press.
                R.id.key_scroll -> layout.menuPane?.rightClick()
                R.id.key_enter -> layout.menuPane?.pressEnter()
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this listener.
        return true
    }


}
