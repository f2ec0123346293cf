/*
 * Hosts a keyboard-assistant bar that turns on-screen input into key and text events passed to
 * caller-supplied callbacks. The host must assign the lateinit callbacks and call
 * setKeyCombineViewModel. After that, LiveData from the view model drives the modifier checkboxes
 * and the keyboard type, and a None control type ends keyboard mode. The view is its own
 * LifecycleOwner, so observers receive values only once lifecycle events are forwarded through
 * onStateEvent. Switching between keycode and unicode entry resizes an edit field between full
 * size and 1x1 px, and layout listeners re-constrain the shortcut scroll strip whenever its
 * content width changes.
 */
package com.raltetix.rx.remote.view.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.core.KeyType as ControlType
import app.core.KeyboardAssistantBinding
import app.core.Logger
import app.core.RemoteOptionStore
import raltetix.AndroidViewer.R

class InputView(
    context: Context,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs), LifecycleOwner, LifecycleObserver {

    /**
     * keycodeType is 0 and unicodeType is 1. currentType starts in keycode mode, and setType is
     * the only place that changes it.
     */
    private var keycodeType: Short = 0
    private val unicodeType: Short = 1
    private var currentType: Short = keycodeType
    /**
     * Backs the lifecycle property. It starts at INITIALIZED and advances only when onStateEvent
     * forwards events, so LiveData observers registered with this owner get nothing until it
     * reaches STARTED.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    /**
     * These lateinit callbacks throw if invoked before assignment. controlModeCallback fires as
     * soon as the control-mode checkbox changes, and endKeyboardMode and visiableSpecialKeyboard
     * fire once the view model emits a control type.
     */
    lateinit var keyEventCallback: (Int, Int) -> Unit  // (action, keyCode)
    lateinit var unicodeEventCallback: (String) -> Unit  // (unicode character)
    lateinit var displayCharSendEventCallback: (Int, String) -> Unit // (action, displayChar)
    lateinit var endKeyboardMode: () -> Unit
    lateinit var visiableSpecialKeyboard: (Int) -> Unit
    lateinit var controlModeCallback: (Int) -> Unit
    private var visibilityListener: ((Boolean) -> Unit)? = null
    /**
     * Null until the first layout pass, so adjustTogglePosition rewrites the constraints once and
     * afterwards only when the overflow answer flips.
     */
    private var lastTogglePosition: Boolean? = null
    private var keyCombineViewModel: KeyCombineViewModel? = null
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Local mirrors of the view model's modifier LiveData, read by the isXChecked getters.
     * clearModifiers resets them without going through the view model.
     */
    private var altChecked: Boolean = false
    private var ctrlChecked: Boolean = false
    private var shiftChecked: Boolean = false
    private var winChecked: Boolean = false
    /**
     * Serialises sendBackspaceAndText runs, so one batch of backspaces plus text completes before
     * the next batch starts.
     */
    private val inputMutex = Mutex()

    // UI components
    private val binding: KeyboardAssistantBinding
    private val editLayout: View
    private val shortcutLayout: ConstraintLayout
    /**
     * Nullable because the lookup may find nothing, yet most methods dereference it with !!.
     */
    private val textWatcher: SenseTextWatcher?
    private val btnSend: ImageView
    private val btnUnitCode: View
    private val btnKeyCode: View
    private val btnCtrl: CheckBox
    private val btnAlt: CheckBox
    private val btnShift: CheckBox
    private val btnWin: CheckBox
    private val btnLayout: FrameLayout
    private val btnKeyboardType1: View
    private val btnKeyboardType2: View
    private val scrollviewKeys: HorizontalScrollView
    private val keysContainer: LinearLayout
    private val btnControlMode: CheckBox
    private val btnClose: View
    private val modeLayout: ConstraintLayout

    /**
     * The layout is inflated with attachToRoot true, so the findViewById lookups below search the
     * inflated children of this view.
     */
    init {
        setGravity(Gravity.CENTER)
        // Data Binding용 레이아웃 설정
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.keyboard_assistant_layout,
            this,
            true
        )

        // Initialize view references
        editLayout = findViewById(R.id.editlayout)
        shortcutLayout = findViewById(R.id.shortcutlayout)
        textWatcher = findViewById(R.id.text_watcher)
        btnSend = findViewById(R.id.btnsend)
        btnUnitCode = findViewById(R.id.btnunitcode)
        btnKeyCode = findViewById(R.id.btnkeycode)
        btnCtrl = findViewById(R.id.btnctrl)
        btnAlt = findViewById(R.id.btnalt)
        btnShift = findViewById(R.id.btnshift)
        btnWin = findViewById(R.id.btnwin)
        btnLayout = findViewById(R.id.btnlayout)
        btnKeyboardType1 = findViewById(R.id.btnkeyboardtype1)
        btnKeyboardType2 = findViewById(R.id.btnkeyboardtype2)
        scrollviewKeys = findViewById(R.id.scrollview_keys)
        keysContainer = findViewById(R.id.keys_container)
        btnControlMode = findViewById(R.id.btn_control_mode)
        btnClose = findViewById(R.id.btnclose)
        modeLayout = findViewById(R.id.mode_layout)

        // Registered before any layout happens, so the first layout pass already triggers
        // adjustTogglePosition.
        attachLayoutListeners()
        // Set up click listeners
        btnSend.setOnClickListener {
            sendBackspaceOrText()
            clearEditText()
        }
        btnUnitCode.setOnClickListener { setType(unicodeType) }
        btnKeyCode.setOnClickListener { setType(keycodeType) }

        // Checked maps to control mode 1 and unchecked to 2. setKeyCombineViewModel and
        // setVisibility turn the pointer on from the stored controlMode == 1, which matches a
        // checked box.
        btnControlMode.setOnCheckedChangeListener { buttonView, isChecked ->
            keyCombineViewModel?.setMousePointer(isChecked)
            controlModeCallback.invoke(if (isChecked) 1 else 2)
        }
    }

    /**
     * 레이아웃이 변경될 때 키 스크롤뷰의 제약과 너비를 조정합니다.
     * 키들이 화면 너비를 초과하면 스크롤뷰의 끝을 modeLayout의 시작에 연결하고,
     * 그렇지 않으면 스크롤뷰의 끝 제약을 제거합니다.
     */
    private fun adjustTogglePosition() {
        // Comparing against the cached result means the ConstraintSet rewrite runs only when the
        // answer changes. Applying it changes layout params and causes another layout.
        val lastPosition = lastTogglePosition
        val shouldPlaceAtEnd = isKeysOverflowing()
        
        // 토글 위치가 변경될 필요가 있을 때만 조정
        if (lastPosition == null || lastPosition != shouldPlaceAtEnd) {
            lastTogglePosition = shouldPlaceAtEnd
            
            ConstraintSet().apply {
                clone(shortcutLayout)
                
                Logger.log("adjustToggleButtonPosition : $shouldPlaceAtEnd")
                if (shouldPlaceAtEnd) {
                    // 키가 화면을 초과할 때 스크롤뷰의 끝을 modeLayout의 시작에 연결
                    connect(R.id.scrollview_keys, ConstraintSet.END, R.id.mode_layout, ConstraintSet.START)
                } else {
                    // 키가 화면 내에 있을 때 스크롤뷰의 끝 제약 제거
                    clear(R.id.scrollview_keys, ConstraintSet.END)
                }
                
                // scrollView 너비를 적절히 조정
                val width = computeScrollWidth(shouldPlaceAtEnd)
                constrainWidth(R.id.scrollview_keys, width)
            }.applyTo(shortcutLayout)
        }

    }
    /**
     * Example: with a parent 1000 px wide and the type, control-mode and close buttons at 80, 60
     * and 60 px, an overflowing strip gets 800 px. Otherwise it takes its content's own width and
     * wraps its keys.
     */
    private fun computeScrollWidth(
        isScrollingNeeded: Boolean,
    ): Int = when {
        // Subtracts the same three neighbours that isKeysOverflowing adds, so the strip fills
        // exactly the space they leave.
        isScrollingNeeded -> width - (btnKeyboardType1.width + btnControlMode.width + btnClose.width)
        else -> scrollviewKeys.getChildAt(0).width
    }

    /**
     * Looks up the input method service on every call and stores it. Hiding needs the edit field's
     * window token.
     */
    private fun hideSoftKeyboard() {
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager!!.hideSoftInputFromWindow(textWatcher!!.windowToken, 0)
    }

    /**
     * 키들이 화면 너비를 초과하는지 확인합니다.
     *
     * @return 키들이 오버플로우되면 true, 아니면 false
     */
    private fun isKeysOverflowing(): Boolean {
        // Only the scroll view's first child is measured. For example, content 700 plus buttons
        // 80+60+60 gives 900, which fits a parent width of 1000 but overflows 850.
        val contentWidth = scrollviewKeys.getChildAt(0).width
        
        val totalWidth = btnKeyboardType1.width + contentWidth + btnControlMode.width + btnClose.width
        
        return totalWidth > width
    }

    /**
     * ViewModel의 LiveData를 observe하여 UI를 업데이트합니다.
     *
     * @param viewModel 관찰할 KeyCombineViewModel
     */
    private fun observeViewModel(viewModel: KeyCombineViewModel) {
        // Each observer updates both the flag read by the isXChecked getters and the checkbox
        // shown to the user.
        viewModel.getAltPressed().observe(this) { isPressed ->
            altChecked = isPressed
            btnAlt.isChecked = isPressed
        }
        viewModel.getCtrlPressed().observe(this) { isPressed ->
            ctrlChecked = isPressed
            btnCtrl.isChecked = isPressed
        }
        viewModel.getShiftPressed().observe(this) { isPressed ->
            shiftChecked = isPressed
            btnShift.isChecked = isPressed
        }
        viewModel.getMetaPressed().observe(this) { isPressed ->
            winChecked = isPressed
            btnWin.isChecked = isPressed
        }

        // None means leaving keyboard mode. The host is told first, the modifiers are dropped
        // locally and the watcher is flagged. Then setKeyboardType takes its else branch and
        // returns to keycode entry.
        viewModel.controlTypeValue.observe(this) { keyboardType ->
            if (keyboardType == ControlType.None) {
                endKeyboardMode()
                clearModifiers()
                textWatcher?.setIsNotBackSpace(true)
            }
            setKeyboardType(keyboardType)
        }
    }

    /**
     * 모든 modifier key 상태를 초기화합니다.
     */
    private fun clearModifiers() {
        altChecked = false
        btnAlt.isChecked = false
        ctrlChecked = false
        btnCtrl.isChecked = false
        shiftChecked = false
        btnShift.isChecked = false
        winChecked = false
        btnWin.isChecked = false
    }

    /**
     * HorizontalScrollView와 LinearLayout에 레이아웃 변경 리스너를 추가합니다.
     * 레이아웃이 변경될 때마다 토글 버튼 위치를 재조정합니다.
     */
    private fun attachLayoutListeners() {
        scrollviewKeys.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustTogglePosition()
        }
        
        keysContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustTogglePosition()
        }
    }

    /**
     * Flags and clears the watcher before requesting the input method, so each text session starts
     * with an empty field.
     */
    private fun showSoftKeyboard() {
        textWatcher!!.setIsNotBackSpace(true)
        textWatcher.clearText()
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager!!.showSoftInput(textWatcher, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Every branch hides the edit field, and the method ends in setType(keycodeType), so any type
     * change returns to keycode entry with a cleared field.
     */
    private fun setKeyboardType(controlType: ControlType) {
        when (controlType) {
            ControlType.SpecialKeyType -> { // 특수문자 키보드
                btnKeyboardType1.visibility = INVISIBLE
                btnKeyboardType2.visibility = VISIBLE
                setVisibleEditView(false)
                btnLayout.visibility = GONE
                visiableSpecialKeyboard.invoke(View.VISIBLE)
                hideSoftKeyboard()
            }
            ControlType.TextKeyType -> { // 텍스트 입력 (소프트 키보드 표시)
                btnKeyboardType1.visibility = VISIBLE
                btnKeyboardType2.visibility = INVISIBLE
                setVisibleEditView(false)
                btnLayout.visibility = VISIBLE
                visiableSpecialKeyboard.invoke(View.GONE)

                // Works even though the field was just shrunk to 1x1 px, because
                // setVisibleEditView(false) keeps it laid out instead of GONE. SHOW_FORCED asks
                // the input method to stay open until hidden explicitly.
                showSoftKeyboard()
            }
            else -> {
                btnKeyboardType1.visibility = VISIBLE
                btnKeyboardType2.visibility = INVISIBLE
                setVisibleEditView(false)
                btnLayout.visibility = VISIBLE
                visiableSpecialKeyboard.invoke(View.GONE)
            }
        }
        setType(keycodeType)
    }

    /**
     * Differs from clearEditText only by calling setIsNotBackSpace(true) before clearing. Both
     * skip the clear when the text is null or already empty.
     */
    fun clearEditTextForced() {
        textWatcher?.let {
            val text = it.text
            if (text != null && text.length > 0) {
                it.setIsNotBackSpace(true)
                it.clearText()
            }
        }
    }

    /**
     * edittext에 문자가 있으면 지웁니다.
     */
    fun clearEditText() {
        textWatcher?.let {
            val text = it.text
            if (text != null && text.length > 0) {
                it.clearText()
            }
        }
    }

    /**
     * Clears without the emptiness check. setType relies on it after every mode switch.
     */
    fun resetEditText() {
        textWatcher?.clearText()
    }

    fun hideShortcutLayout() {
        shortcutLayout.visibility = View.GONE
    }

    /**
     * These return the local mirrors, which follow the view model only while this owner's
     * lifecycle is active.
     */
    fun isCtrlChecked(): Boolean = ctrlChecked

    fun isAltChecked(): Boolean = altChecked

    fun isShiftChecked(): Boolean = shiftChecked

    fun isWinChecked(): Boolean = winChecked

    /**
     * Delegates to the view model's sendCtrlAltDel and does nothing when no view model is set.
     */
    fun resetKeyCombine() {
        keyCombineViewModel?.sendCtrlAltDel()
    }

    /**
     * shift(59) 키를 누른 상태로 주어진 키를 전송합니다.
     */
    fun sendShiftedKey(scanCode: Int) {
        // Presses go out as action 1 and releases as 0, nested so the modifier is down for the
        // whole key press: down 59, down key, up key, up 59.
        keyEventCallback.invoke(1, 59)
        keyEventCallback.invoke(1, scanCode)
        keyEventCallback.invoke(0, scanCode)
        keyEventCallback.invoke(0, 59)
    }

    /**
     * 유니코드 전송
     * - editText에 입력되어 있는 문자열에서 줄바꿈을 제거하고 전송합니다.
     * - 맨 앞의 zwsp(\u200B)는 제거합니다.
     */
    fun sendUnicodeText() {
        val inputStr = String(textWatcher!!.getText().toString().toCharArray())
        val noReturnValue = inputStr.replace("\n", "")
        var punicode = noReturnValue

        if (punicode.isNotEmpty() && punicode[0] == '\u200B') {
            punicode = noReturnValue.substring(1)
        }

        unicodeEventCallback?.invoke(punicode)
    }

    /**
     * enter 또는 text를 전송합니다.
     * - 값이 없거나 zwsp(\u200B)만 남은 경우 : send enter
     * - 값이 남아 있는 경우 : send text
     *
     */
    fun sendBackspaceOrText() {
        val currentText = textWatcher!!.getText().toString()
        if (currentText.isEmpty() ||
            (currentText.length == 1 && currentText[0] == '\u200B')
        ) {
            // Action 1 followed by 0 makes a full Enter press and release.
            keyEventCallback?.invoke(1, KeyEvent.KEYCODE_ENTER)
            keyEventCallback?.invoke(0, KeyEvent.KEYCODE_ENTER)
        } else {
            var punicode = currentText
            if (punicode.length > 1 && punicode[0] == '\u200B') {
                punicode = currentText.substring(1)
            }
            unicodeEventCallback?.invoke(punicode)
        }

    }

    /**
     * backspace를 cnt번 전송한 뒤 zalgo 문자열을 전송합니다.
     * - coroutine으로 비동기 지연 발생
     *
     * @param cnt: backspace 전송 횟수
     * @param zalgoText: 발신 문자
     */
    fun sendBackspaceAndText(cnt: Int, zalgoText: String) {
        // Each call launches on the main dispatcher in a new scope that is not tied to this view's
        // lifecycle. The mutex queues overlapping calls.
        CoroutineScope(Dispatchers.Main).launch {  // 코루틴 사용
            inputMutex.withLock {
                // send bsp n times using coroutine with delay
                for (i in 1..cnt) {
                    keyEventCallback?.invoke(1, KeyEvent.KEYCODE_DEL)
                    delay(10)
                    keyEventCallback?.invoke(0, KeyEvent.KEYCODE_DEL)
                    delay(10)
                }

                // zalgo send
                unicodeEventCallback?.invoke(zalgoText)
            }
        }
    }

    fun requestEditFocus() {
        textWatcher!!.requestFocus()
    }

    /**
     * Copies every event of an observed lifecycle into this view's registry. This happens only if
     * the host adds this view as an observer of that lifecycle, and a null event throws.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        lifecycleRegistry.handleLifecycleEvent(event!!)
    }

    fun setOnVisibilityChangeListener(listener: (Boolean) -> Unit) {
        visibilityListener = listener
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * When visible, the edit block sits right of btnLayout and below the shortcut strip, at full
     * width and typing height. When hidden, the field shrinks to 1x1 px and stays laid out, while
     * the send button and divider are GONE.
     */
    private fun setVisibleEditView(visible: Boolean): Unit {
        if (visible) {
            val typingLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            typingLp.addRule(
                RelativeLayout.RIGHT_OF,
                btnLayout.id
            )
            typingLp.addRule(
                RelativeLayout.BELOW,
                shortcutLayout.getId()
            )

            editLayout!!.setBackgroundResource(R.drawable.bg_typing_on)
            editLayout!!.layoutParams = typingLp
            val editLp = textWatcher!!.layoutParams
            editLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            editLp.height =
                getResources().getDimensionPixelSize(R.dimen.typing_edittext_height)
            textWatcher.layoutParams = editLp
            btnSend!!.visibility = VISIBLE
            btnLayout!!.setBackgroundResource(R.drawable.bg_typing_on)
            findViewById<View>(R.id.editline).visibility = VISIBLE
        } else {
            editLayout!!.setBackgroundDrawable(null)
            val editLp = textWatcher!!.layoutParams
            editLp.width = 1
            editLp.height = 1
            textWatcher.layoutParams = editLp
            findViewById<View>(R.id.editline).visibility = GONE
            btnSend!!.visibility = GONE
            btnLayout!!.setBackgroundDrawable(null)
        }
    }

    /**
     * 보이는 상태에서 back 키의 UP 이벤트가 오면 controlType을 None으로 설정합니다.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Logger.log("Inputview dispatchKeyEvent : " + event.keyCode)

        // A Back release while visible ends keyboard mode through the view model. The event is
        // still passed on.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP &&
            this.visibility == View.VISIBLE) {

            keyCombineViewModel?.setControlType(ControlType.None)
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * 보이는 상태에서 back 키의 UP 이벤트가 오면 controlType을 None으로 설정합니다.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        Logger.log("Inputview dispatchKeyEventPreIme : " + event.keyCode)

        // The pre-IME path sees the Back release before an open input method can consume it, so
        // keyboard mode can end even while the soft keyboard is shown.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP &&
            this.visibility == View.VISIBLE) {

            keyCombineViewModel?.setControlType(ControlType.None)
        }

        return super.dispatchKeyEventPreIme(event)
    }

    /**
     * Expose the 0 and 1 type codes so callers can compare them with getType.
     */
    fun getKEYBOARD_KEYCODE(): Short {
        return keycodeType
    }

    fun getKEYBOARD_UNITCODE(): Short {
        return unicodeType
    }

    fun getType(): Short {
        return currentType
    }

    /**
     * KeyCombineViewModel을 설정하고 UI 이벤트를 연결합니다.
     *
     * @param viewModel 설정할 KeyCombineViewModel
     */
    fun setKeyCombineViewModel(viewModel: KeyCombineViewModel) {
        // Seeds the mouse pointer from the stored control mode before the observers attach.
        // controlMode 1 means pointer on.
        viewModel.setMousePointer(RemoteOptionStore.INSTANCE.initialize(context).controlMode == 1)

        keyCombineViewModel = viewModel
        
        binding.viewModel = viewModel
        // Makes this view the binding's lifecycle owner, so the layout's expressions update under
        // the same registry as the observers.
        binding.lifecycleOwner = this
        
        // ViewModel의 LiveData 관찰
        observeViewModel(viewModel)
    }

    /**
     * Keycode mode shows the button for switching to unicode and hides the edit field; unicode
     * mode does the reverse. In both cases the field is cleared afterwards.
     */
    fun setType(type: Short) {
        currentType = type
        if (type == keycodeType) {
            btnUnitCode.visibility = VISIBLE
            btnKeyCode.visibility = INVISIBLE
            setVisibleEditView(false)
        } else {
            btnUnitCode.visibility = INVISIBLE
            btnKeyCode.visibility = VISIBLE
            setVisibleEditView(true)
        }
        resetEditText()
    }


    /**
     * 가시성 변경을 리스너에 알리고, 보일 때 마우스 포인터 상태를 재설정합니다.
     *
     * @param visibility 가시성 상태 (VISIBLE, INVISIBLE, GONE)
     */
    override fun setVisibility(visibility: Int) {
        // The listener gets true only for VISIBLE; INVISIBLE and GONE both report false. Each time
        // the view becomes visible, the pointer state is re-read from the stored control mode.
        super.setVisibility(visibility)

        visibilityListener?.invoke(visibility == View.VISIBLE)
        
        // 키보드 입력 뷰가 다시 보일 때 마우스 포인터 상태 재설정
        if (visibility == View.VISIBLE) {
            keyCombineViewModel?.setMousePointer(RemoteOptionStore.INSTANCE.initialize(context).controlMode == 1)
        }
    }
}
