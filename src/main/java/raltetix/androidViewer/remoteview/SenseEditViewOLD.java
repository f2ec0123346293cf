/*
 * An EditText that relays what the user types to a remote screen as key press and release pairs
 * through a ScreenCanvasControl. Hardware and soft keys arrive in dispatchKeyEvent, which forwards
 * Delete, Enter, Shift and other mapped keys directly. Text edits arrive in onTextChanged, which
 * compares the new text with lastText to find which characters to send, or whether to send a
 * backspace. Each forwarded key is wrapped by pressModifiers and releaseModifiers, so the Ctrl and
 * Alt toggles of the InputView are held around it. The keyboard state from ScreenCanvasActivity, 0
 * or 1, decides whether edits are sent key by key or handed back to the activity.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.AppState;
import unnamed.GlobalState;
import app.core.Logger;

public class SenseEditViewOLD extends EditText {
    private final short firstIndex;
    private final short secondIndex;
    private final String space;

    private final String newline;
    /**
     * Text last forwarded by onTextChanged; new input is diffed against it, and the Enter key-up
     * clears it.
     */
    String lastText;
    /**
     * Snapshot of the field taken on Delete key-down, read on key-up to tell whether the field was
     * already empty.
     */
    private String previousText;
    private int lastKeySym;
    /**
     * Set by stripPrefix and isPartialPrefix, and read by matchesLastInput.
     */
    private boolean composing;
    /**
     * Tracks the hardware left Shift, so that characters typed while it is held go out through
     * sendShiftedKey.
     */
    private boolean shiftPressed;
    /**
     * True while sendBackspaces dispatches its own Delete events, so dispatchKeyEvent in state 0
     * does not forward them to the remote a second time.
     */
    boolean deleting;
    private InputView inputView;
    ScreenCanvasActivity canvasActivity;
    private ScreenCanvasControl keySender;

    /**
     * Both constructors leave keySender, canvasActivity and inputView null until setup runs.
     */
    private SenseEditViewOLD(Context paramContext) {
        super(paramContext);
        this.firstIndex = 0;
        this.secondIndex = 1;
        this.space = " ";
        this.newline = "\n";
        this.lastText = "";
        this.previousText = "";
        this.deleting = false;
    }

    public SenseEditViewOLD(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.firstIndex = 0;
        this.secondIndex = 1;
        this.space = " ";
        this.newline = "\n";
        this.lastText = "";
        this.previousText = "";
        this.deleting = false;
    }

    /**
     * Returns the part of newString after oldString, e.g. "lo" for "hello" after "hel", and marks
     * composing; if oldString is empty, equal or not a prefix, newString is returned whole and all
     * of it is sent.
     */
    private String stripPrefix(String newString, String oldString) {
        if (newString.startsWith(oldString) && newString.length() != oldString.length() && !oldString.equals("")) {
            newString = newString.substring(oldString.length());
            this.composing = true;
        }
        return newString;
    }

    /**
     * Presses the Ctrl code, then the Alt code, for each toggle that is on; releaseModifiers lets
     * them go in the reverse order.
     */
    private void pressModifiers() {
        if (inputView.isCtrlOn()) {
            this.keySender.sendKey(0xFFE3, true);
        }
        if (inputView.isAltOn()) {
            this.keySender.sendKey(0xFFE9, true);
        }
    }

    /**
     * Dispatches Delete down/up pairs through this view's own dispatchKeyEvent, e.g. three pairs
     * for 3; zero or a negative count does nothing.
     */
    private void sendBackspaces(int paramInt) {
        if (paramInt > 0) {
            this.deleting = true;
            KeyEvent localKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent localKeyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            while (true) {
                // The count is tested before it is decremented, so a count of 2 runs the body
                // exactly twice.
                if ((this.deleting) && (paramInt-- > 0)) {
                    dispatchKeyEvent(localKeyEvent);
                    dispatchKeyEvent(localKeyEvent2);
                    continue;
                }
                this.deleting = false;
                break;
            }
        }
    }

    private void setup(ScreenCanvasControl screenCanvasControl, ScreenCanvasActivity activity, InputView inputView) {
        this.keySender = screenCanvasControl;
        this.canvasActivity = activity;
        this.inputView = inputView;

        // Registered only after the fields above are set, so the watcher never sees them unset.
        addTextChangedListener(new EditTextWatcher(this));
    }

    private void releaseModifiers() {
        if (inputView.isAltOn()) {
            this.keySender.sendKey(0xFFE9, false);
        }
        if (inputView.isCtrlOn()) {
            this.keySender.sendKey(0xFFE3, false);
        }
    }

    /**
     * True only for a repeated composition: composing is on, and input is longer than one
     * character, not a lone space, and equal to lastInput. The caller then sends nothing.
     */
    private boolean matchesLastInput(String input, String lastInput) {
        if ((!this.composing) || (input.equals(" ")) || (!input.equals(lastInput))
                || (input.length() == 1)) {
            return false;
        }
        return true;
    }

    private void clearLastText() {
        this.lastText = "";
    }

    /**
     * True when input is a shorter leading part of prefix, e.g. "he" against "hel", meaning the
     * composition shrank; the caller sends one backspace for it.
     */
    private boolean isPartialPrefix(String input, String prefix) {
        if ((input.length() < prefix.length()) && (input.equals(prefix.substring(0, input.length()))) && (!input.equals(" "))) {
            this.composing = true;
            return true;

        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
        int keyCode;
        Logger.debug("TEST keyboard : " + paramKeyEvent.getKeyCode());
        if (KeyEvent.KEYCODE_DEL == paramKeyEvent.getKeyCode()) {
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Snapshot taken on key-down, before the EditText itself removes a character.
                this.previousText = getText().toString();
            } else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                // State 0 forwards every real Delete but skips those from sendBackspaces; state 1
                // forwards it only when the field was already empty. Returning false skips the
                // EditText's own handling.
                if ((this.canvasActivity.getKeyState() == 0 && !this.deleting)
                        || (this.canvasActivity.getKeyState() == 1 && this.previousText
                        .length() == 0)) {
                    pressModifiers();
                    this.keySender.sendKey(0xFF08, true);
                    this.keySender.sendKey(0xFF08, false);
                    releaseModifiers();
                    return false;
                }
            }
        } else if (KeyEvent.KEYCODE_ENTER == paramKeyEvent.getKeyCode()) {
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // In state 1 with pending text, Enter resets the keyboard input instead of being
                // sent.
                if ((this.canvasActivity.getKeyState() == 1) && (getText().length() > 0)) {
                    this.canvasActivity.resetKeyboardInput();
                } else {
                    pressModifiers();
                    this.keySender.sendKey(0xFF0D, true);
                    this.keySender.sendKey(0xFF0D, false);
                    releaseModifiers();
                }
                return false;
            } else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {

                // Cleared so that the next edit is not diffed against text typed before Enter.
                this.lastText = "";
                return false;
            }
        } else if (KeyEvent.KEYCODE_SHIFT_LEFT == paramKeyEvent.getKeyCode()) {
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.keySender.sendKey(0xFFE1, true);
                this.shiftPressed = true;
            } else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.keySender.sendKey(0xFFE1, false);
                this.shiftPressed = false;
            }
        } else if ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)) {
            // The back key is handled on key-up and still falls through to super.
            AppState.getInstance().viewerController.handleBackKey();
        } else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
            // All other keys are forwarded on key-up only; a keysym of 0 means no mapping, and
            // nothing is sent.
            keyCode = GlobalState.keySymFromKeyCode(paramKeyEvent.getKeyCode());

            // Left/right arrow keys are not forwarded in keyboard state 1
            if (this.canvasActivity.getKeyState() == 1
                    && (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                    paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                keyCode = 0;
            }

            if (keyCode != 0) {
                pressModifiers();
                this.keySender.sendKey(keyCode, true);
                this.keySender.sendKey(keyCode, false);
                releaseModifiers();
            }
        }
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    @Override
    protected void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        String str = paramCharSequence.toString();
        if (str.length() >= 0) {
            if (this.canvasActivity != null) {
                // Every change, including the programmatic delete below, counts as activity.
                this.canvasActivity.markActivity();
            }
            Logger.debug("TEST2 onTextChanged :" + str);
            // A final character outside the English set in state 0 trims the field to that
            // character and switches the keyboard mode; nothing is sent, and super is not called.
            if ((paramCharSequence.length() > 0)
                    && (!GlobalState.isEnglishChar(paramCharSequence.charAt(-1 + paramCharSequence.length())))
                    && (this.canvasActivity != null)
                    && (this.canvasActivity.getKeyState() == 0)
                    && (str.equals(newline) == false)) {
                // keep only the last typed character and switch the keyboard mode
                getEditableText().delete(0, paramCharSequence.length() - 1);
                this.canvasActivity.setKeyboardMode();
            } else {
                if ((this.canvasActivity != null) && (this.canvasActivity.getKeyState() == 1)) {
                    // In state 1 the text stays local; the activity hides its input and no keys
                    // are sent.
                    this.canvasActivity.hideKeyboardInput();
                } else if ((paramInt3 != 0) || (paramInt2 != 0)) {
                    // A change that replaces one character with one character is skipped.
                    if ((str.length() > 0) && ((paramInt2 != 1) || (paramInt3 != 1))) {
                        String str2 = this.lastText;
                        if (!matchesLastInput(str, str2)) {
                            pressModifiers();
                            // A lone newline is sent as Enter, and lastText is cleared through the
                            // emptied str.
                            if (str.equals(this.newline)) {
                                this.keySender.sendKey(0xFF0D, true);
                                this.keySender.sendKey(0xFF0D, false);
                                str = "";
                            } else {
                                // When after is less than before the text got shorter, and a
                                // single backspace is sent.
                                if (paramInt3 < paramInt2) {
                                    // text got shorter: send a backspace
                                    this.keySender.sendKey(0xFF08, true);
                                    this.keySender.sendKey(0xFF08, false);
                                } else {
                                    if (!isPartialPrefix(str, str2)) {
                                        // E.g. lastText "he" and text "hey" send only "y"; with an
                                        // empty lastText, "hi" sends both letters.
                                        String str3 = stripPrefix(str, str2);
                                        for (int j = 0; j < str3.length(); j++) {
                                            char c = str3.charAt(j);
                                            this.lastKeySym = GlobalState.keySymFromChar(c);
                                            // Characters that need Shift are wrapped in the Shift
                                            // code's down and up, whatever the hardware Shift
                                            // state.
                                            if (GlobalState.needsShift(c)) {
                                                this.keySender.sendKey(0xFFE1, true);
                                                this.keySender.sendShiftedKey(this.lastKeySym, true);
                                                this.keySender.sendShiftedKey(this.lastKeySym, false);
                                                this.keySender.sendKey(0xFFE1, false);
                                            } else {
                                                if (shiftPressed == true) {
                                                    this.keySender.sendShiftedKey(lastKeySym, true);
                                                    this.keySender.sendShiftedKey(lastKeySym, false);
                                                } else {
                                                    this.keySender.sendKey(lastKeySym, true);
                                                    this.keySender.sendKey(lastKeySym, false);
                                                }
                                            }
                                        }
                                    } else {
                                        this.keySender.sendKey(0xFF08, true);
                                        this.keySender.sendKey(0xFF08, false);
                                    }
                                }

                            }
                            // Stores the whole text as the base for the next diff.
                            this.lastText = str;
                            releaseModifiers();
                        }
                    }
                }
                super.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
            }
        }


    }
}
