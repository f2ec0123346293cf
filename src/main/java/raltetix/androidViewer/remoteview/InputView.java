/*
 * Lays out the remote session's keyboard panel and sends typed text and key presses to the remote
 * side. Modifier and keyboard-mode state live in a KeyCombineViewModel that the host must pass in
 * through setKeyCombineViewModel before back keys or mode changes are handled. Its LiveData drive
 * the modifier check boxes and the switch between keyboard layouts. The view is its own
 * LifecycleOwner, and its registry is fed only through onStateEvent. The type field toggles
 * between a one-pixel hidden edit field and a full-width text row with a send button.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.AgentHolder;
import app.core.Analytics;
import app.core.ConnectionManager2;
import app.core.KeyType;
import app.core.KeyboardSubBinding;
import app.core.Logger2;
import app.core.StateEventObserver;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import androidx.lifecycle.LifecycleOwner;

public class InputView extends RelativeLayout
        implements LifecycleOwner, StateEventObserver {
    private InputMethodManager inputMethodManager;
    private Context context;
    private KeyboardSubBinding binding;
    private SenseTextWatcher sendTextEdit;
    private ImageView sendButton;
    private View unitCodeButton;
    private View keyCodeButton;
    private CheckBox ctrlCheckBox;
    private CheckBox altCheckBox;
    private CheckBox shiftCheckBox;
    private CheckBox winCheckBox;
    private View editLayout;
    private View shortcutLayout;
    private FrameLayout buttonLayout;
    private View keyboardType1View;
    private View keyboardType2View;
    private KeyCombineViewModel keyCombineViewModel;
    /**
     * LiveData observers registered in observeKeyCombine deliver values only after events passed
     * to onStateEvent move this registry to at least STARTED.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * These are instance constants, not static. setType treats any value other than TYPE_UNIT_CODE
     * as key-code mode.
     */
    public final short TYPE_UNIT_CODE = 0;
    public final short TYPE_KEY_CODE = 1;
    private short type = TYPE_UNIT_CODE;

    /**
     * These copy the model's modifier LiveData, so the isXPressed getters and refreshKeys can
     * answer without the model.
     */
    private boolean ctrlPressed;
    private boolean altPressed;
    private boolean shiftPressed;
    private boolean winPressed;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);

        this.context = context;

        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.keyboardsub, this, true);

        editLayout = findViewById(R.id.editlayout);
        shortcutLayout = findViewById(R.id.shortcutlayout);

        sendTextEdit = (SenseTextWatcher)findViewById(R.id.editsendtext);
        sendButton = (ImageView) findViewById(R.id.btnsend);
        unitCodeButton = findViewById(R.id.btnunitcode);
        keyCodeButton = findViewById(R.id.btnkeycode);
        ctrlCheckBox = (CheckBox) findViewById(R.id.btnctrl);
        altCheckBox = (CheckBox) findViewById(R.id.btnalt);
        shiftCheckBox = (CheckBox) findViewById(R.id.btnshift);
        winCheckBox = (CheckBox) findViewById(R.id.btnwin);
        buttonLayout = (FrameLayout)findViewById(R.id.btnlayout);
        keyboardType1View = (View)findViewById(R.id.btnkeyboardtype1);
        keyboardType2View = (View)findViewById(R.id.btnkeyboardtype2);

        // 초기화.
        setType(type);

        sendButton.setOnClickListener(
                this::onSendClicked
        );
        unitCodeButton.setOnClickListener(
                this::onUnitCodeClicked
        );
        keyCodeButton.setOnClickListener(
                this::onKeyCodeClicked
        );
    }

    public void requestEditFocus() {
        sendTextEdit.requestFocus();
    }

    public void resetEditText() {
        if (sendTextEdit == null) {
            return;
        }

        if (!sendTextEdit.getText().equals("")) {
            // Sets the no-backspace flag before resetting; the two clear methods below reset
            // without setting it.
            sendTextEdit.setIsNotBackSpace(true);
            sendTextEdit.resetInput();
        }
    }

    public void clearEditTextIfNotEmpty() {
        if (sendTextEdit == null) {
            return;
        }

        if (!sendTextEdit.getText().toString().equals("")) {
            sendTextEdit.resetInput();
        }
    }

    public void clearEditText() {
        if (sendTextEdit == null) {
            return;
        }

        sendTextEdit.resetInput();
    }

    /**
     * When the back key is released while the panel is visible, the mode is set to None; the
     * screen mode observer then hides the soft keyboard. The event still goes on to normal
     * dispatch. A model must already have been set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger2.debug("Inputview dispatchKeyEvent : " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && getVisibility() == VISIBLE) {
            keyCombineViewModel.setScreenMode(KeyType.None);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Logger2.debug("Inputview dispatchKeyEventPreIme : " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && getVisibility() == VISIBLE) {
            keyCombineViewModel.setScreenMode(KeyType.None);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * The registry changes state only through this method, so until events arrive here the
     * LiveData observers stay inactive.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onStateEvent(LifecycleOwner owner, Lifecycle.Event event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    public short getType() {
        return type;
    }

    /**
     * Must run before key handling or mode changes; each call adds a new set of observers on the
     * model it is given.
     */
    public void setKeyCombineViewModel(KeyCombineViewModel model) {
        keyCombineViewModel = model;

        binding.setViewModel(model);
        // Using this view as the binding's lifecycle owner ties layout updates to the same
        // registry as the observers.
        binding.setLifecycleOwner(this);

        observeKeyCombine(keyCombineViewModel);
    }

    private void observeKeyCombine(final KeyCombineViewModel viewModel) {
        viewModel.getAltKeyPressed().observe(InputView.this, this::updateAltState);
        viewModel.getCtrlKeyPressed().observe(InputView.this, this::updateCtrlState);
        viewModel.getShiftKeyPressed().observe(InputView.this, this::updateShiftState);
        viewModel.getMetaKeyPressed().observe(InputView.this, this::updateWinState);
        viewModel.getScreenMode().observe(InputView.this, this::onKeyboardTypeChanged);
    }

    /**
     * Each modifier observer stores the flag, logs an analytics event and sets its check box, so
     * the box follows the model whoever changed it. The event is logged for releases as well as
     * presses.
     */
    private void updateWinState(Boolean isPressed) {
        winPressed = isPressed;
        Analytics.INSTANCE.logEvent("ev_+win");
        winCheckBox.setChecked(isPressed);
    }

    private void updateShiftState(Boolean isPressed) {
        shiftPressed = isPressed;
        Analytics.INSTANCE.logEvent("ev_+shift");
        shiftCheckBox.setChecked(isPressed);
    }

    private void updateCtrlState(Boolean isPressed) {
        ctrlPressed = isPressed;
        Analytics.INSTANCE.logEvent("ev_+ctrl");
        ctrlCheckBox.setChecked(isPressed);
    }

    private void updateAltState(Boolean isPressed) {
        altPressed = isPressed;
        Analytics.INSTANCE.logEvent("ev_+alt");
        altCheckBox.setChecked(isPressed);
    }

    /**
     * For None, the host activity first hides the soft keyboard, so the context must be a
     * ScreenCanvasActivity; every mode then goes through setKeyboardType.
     */
    private void onKeyboardTypeChanged(KeyType type) {
        if (type == KeyType.None) {
            ((ScreenCanvasActivity) context).hideSoftKeyboard();
            sendTextEdit.setIsNotBackSpace(true);
        }

        setKeyboardType(type);
    }

    /**
     * Resets the field before forcing the keyboard open, so typing starts in a freshly reset
     * buffer.
     */
    private void showSoftKeyboard() {
        sendTextEdit.setIsNotBackSpace(true);
        sendTextEdit.resetInput();
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(sendTextEdit, InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftKeyboard() {
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(sendTextEdit.getWindowToken(), 0);
    }

    /**
     * Handles three cases. Special keys show the second toggle icon and the activity's special
     * keyboard, and hide the button column and the soft keyboard. Text mode shows the buttons and
     * forces the soft keyboard open. Any other mode, such as None, restores the buttons and leaves
     * the soft keyboard alone. Every case ends in unit-code type, which collapses and clears the
     * edit field again.
     */
    private void setKeyboardType(KeyType type) {
        if (type == KeyType.SpecialKeyType) {
            keyboardType1View.setVisibility(View.INVISIBLE);
            keyboardType2View.setVisibility(View.VISIBLE);

            ((ScreenCanvasActivity) context).setSpecialKeyboardVisibility(View.VISIBLE);
            setVisibleEditView(false);
            buttonLayout.setVisibility(View.GONE);
            hideSoftKeyboard();
            Analytics.INSTANCE.logEvent("sc_virtual_keyboard 02");

        } else if (type == KeyType.TextKeyType) {
            keyboardType1View.setVisibility(View.VISIBLE);
            keyboardType2View.setVisibility(View.INVISIBLE);

            ((ScreenCanvasActivity) context).setSpecialKeyboardVisibility(View.GONE);
            setVisibleEditView(false);
            buttonLayout.setVisibility(View.VISIBLE);
            showSoftKeyboard();
            Analytics.INSTANCE.logEvent("sc_virtual_keyboard 01");
        } else {
            keyboardType1View.setVisibility(View.VISIBLE);
            keyboardType2View.setVisibility(View.INVISIBLE);

            ((ScreenCanvasActivity) context).setSpecialKeyboardVisibility(View.GONE);
            setVisibleEditView(false);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        setType(TYPE_UNIT_CODE);
    }

    /**
     * Sets the modifier boxes from the pressed flags again.
     */
    public void refreshKeys() {
        ctrlCheckBox.setChecked(ctrlPressed);
        altCheckBox.setChecked(altPressed);
        shiftCheckBox.setChecked(shiftPressed);
        winCheckBox.setChecked(winPressed);
    }

    /**
     * Releases the pressed modifiers through the model, which clears their flags.
     */
    public void clearKeys() {
        // Does nothing until a model has been set.
        if (keyCombineViewModel != null) {
            keyCombineViewModel.releaseAllModifiers();
        }
    }

    public void showKeys() {
        shortcutLayout.setVisibility(View.VISIBLE);
    }

    public void hideKeys() {
        shortcutLayout.setVisibility(View.INVISIBLE);
    }

    public boolean isAltPressed() {
        return altPressed;
    }

    public boolean isCtrlPressed() {
        return ctrlPressed;
    }

    public boolean isShiftPressed() {
        return shiftPressed;
    }

    public boolean isWinPressed() {
        return winPressed;
    }

    /**
     * Sends first and clears afterwards, so the text is read before the field is emptied.
     */
    private void onSendClicked(View view) {
        sendTextOrEnter();
        clearEditTextIfNotEmpty();
    }

    /**
     * The two buttons swap: tapping the visible unit-code button switches to key code, which shows
     * the key-code button instead, and tapping that one switches back.
     */
    private void onUnitCodeClicked(View view) {
        setType(TYPE_KEY_CODE);
    }

    private void onKeyCodeClicked(View view) {
        setType(TYPE_UNIT_CODE);
    }

    /**
     * When visible, the edit row sits right of the buttons and below the shortcuts, at full width
     * and a fixed dimen height, with the send button shown. When hidden, the field shrinks to one
     * pixel square instead of GONE, so it stays visible and focusable.
     */
    private void setVisibleEditView(boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.addRule(RIGHT_OF, buttonLayout.getId());
            params.addRule(BELOW, shortcutLayout.getId());

            editLayout.setBackgroundResource(R.drawable.bg_typing_on);
            editLayout.setLayoutParams(params);

            ViewGroup.LayoutParams textEditLayoutParams =
                    sendTextEdit.getLayoutParams();

            textEditLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textEditLayoutParams.height = getResources()
                    .getDimensionPixelSize(R.dimen.typing_edittext_height);

            sendTextEdit.setLayoutParams(textEditLayoutParams);

            sendButton.setVisibility(View.VISIBLE);
            buttonLayout.setBackgroundResource(R.drawable.bg_typing_on);

            findViewById(R.id.editline).setVisibility(View.VISIBLE);
        } else {
            editLayout.setBackgroundDrawable(null);

            ViewGroup.LayoutParams textEditLayoutParams =
                    sendTextEdit.getLayoutParams();
            textEditLayoutParams.width = 1;
            textEditLayoutParams.height = 1;
            sendTextEdit.setLayoutParams(textEditLayoutParams);

            sendButton.setVisibility(View.GONE);
            findViewById(R.id.editline).setVisibility(View.GONE);

            buttonLayout.setBackgroundDrawable(null);
        }
    }

    /**
     * Any value other than TYPE_UNIT_CODE shows the edit row. Every call also empties the field
     * and logs an analytics event, even when the type is unchanged.
     */
    public void setType(short type) {
        this.type = type;

        if (this.type == TYPE_UNIT_CODE) {
            unitCodeButton.setVisibility(View.VISIBLE);
            keyCodeButton.setVisibility(View.INVISIBLE);
            setVisibleEditView(false);
        } else {
            unitCodeButton.setVisibility(View.INVISIBLE);
            keyCodeButton.setVisibility(View.VISIBLE);
            setVisibleEditView(true);
        }

        clearEditText();
        Analytics.INSTANCE.logEvent("ev_input_text");
    }

    /**
     * Removes all newlines and one leading U+200B, then sends the rest as text; an empty field
     * sends an empty string.
     */
    public void sendEditText(){
        String str = sendTextEdit.getText().toString().replace("\n", "");

        String realStr = str;
        if (str.length() > 0 && str.charAt(0) == '\u200B') {
            realStr = str.substring(1);
        }

        ConnectionManager2.get().sendText(0, realStr);
    }

    public void sendTextOrEnter() {

        String str = sendTextEdit.getText().toString();

        if (str.length() > 0 && !(str.length() == 1 && str.charAt(0) == '\u200B')) {
            String realStr = str;
            if (str.length() > 1) {
                if (str.charAt(0) == '\u200B') {
                    realStr = str.substring(1);
                }
            }

            ConnectionManager2.get().sendText(0, realStr);

        } else {
            ConnectionManager2.get().sendKey(0xFF0D, true);
            ConnectionManager2.get().sendKey(0xFF0D, false);
        }
    }
}
