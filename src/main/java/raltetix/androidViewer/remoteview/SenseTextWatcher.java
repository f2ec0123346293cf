/*
 * Turns edits in this text field and hardware key presses into remote key and text events sent
 * through ConnectionManager2, diffing each new field content against the previous one.
 * NetworkUtil.isConnected picks between two modes. When it is true, handleImeKeyEvent forwards
 * keys and onTextChanged mostly switches the InputView to the unit type. When it is false, the
 * field keeps a leading zero-width space (ensureSentinel), and onTextChanged compares previousText
 * with the new text to send a backspace, an Enter, scan-code keys, or a back count plus
 * replacement text. Most paths read inputView without a null check, so setCanvas has to run first.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.CharClassifier;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.AgentHolder;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.ConnectionManager2;
import app.core.AgentHelper;

import raltetix.AndroidViewer.R;

public class SenseTextWatcher extends AppCompatEditText {

    /**
     * Set by setCanvas; it supplies the input type and the on-screen modifier toggles read by
     * pressModifiers, releaseModifiers and the shift choices.
     */
    private InputView inputView;
    /**
     * Compared with inputView.getType(). In the unit type, Enter hands the field's text to
     * inputView.sendEditText instead of sending an Enter key.
     */
    private final short typeNone = 0;
    private final short typeUnit = 1;
    private final String space = " ";
    private final String newline = "\n";

    /**
     * Tracks the left Ctrl key (Android 113) in the non-connected path; the Ctrl+C and Ctrl+V
     * branch of dispatchKeyEvent depends on it.
     */
    private boolean ctrlPressed = false;
    private boolean altPressed;
    /**
     * Set to true by Enter and by its setter. In the Hangul branch of onTextChanged it forces the
     * back count to 0, and each onTextChanged that runs to the end clears it.
     */
    private boolean isFirstLineInput = true;
    /**
     * When false, the next non-connected onTextChanged is ignored once and the flag returns to
     * true.
     */
    private boolean isChanged = true;

    /**
     * Full text last handled by sendTextDelta. It is used to skip repeats and to strip what was
     * already sent, and it is cleared on Enter key-up and by resetInput in connected mode.
     */
    private String lastCommittedText = "";
    /**
     * Field content after the last handled change, which is the baseline every diff in
     * onTextChanged uses. It is null only while the superclass constructor runs.
     */
    private String previousText = "";
    private String currentText = "";
    private boolean shiftPressed;
    /**
     * While true, the first change that looks like a backspace only restores the sentinel and
     * sends nothing, then the flag turns false.
     */
    private boolean isNotBackSpace = true;
    private int pendingKeyCode;
    /**
     * Set by stripPrefix and isPartialPrefix and read by isRepeatedInput; no code here sets it
     * back to false.
     */
    private boolean prefixMatched;

    // Keeps a zero-width space at the start of the text.
    private void ensureSentinel() {
        // previousText is set to the expected result before the edit, so the onTextChanged fired
        // by the insertion meets a baseline equal to the new text.
        Editable editable = getEditableText();
        if (editable.length() <= 1) {
            if (editable.length() == 0) {
                previousText = Character.toString('\u200B');
                editable.append('\u200B');
                return;
            } else if (getEditableText().toString().charAt(0) != '\u200B') {
                previousText = Character.toString('\u200B') + getEditableText().toString();
                editable.insert(0, "\u200B");
                return;
            }
        }
        // A lone sentinel, or any text of two or more chars, only refreshes the baseline.
        previousText = getEditableText().toString();
    }

    private int countDeletedChars(String before, String after) {
        int commonLen = Math.min(before.length(), after.length());
        int commonPrefix = 0;
        for (int i = 0; i < commonLen; i++) {
            if (before.charAt(i) == after.charAt(i)) commonPrefix++;
            else break;
        }
        return before.length() - commonPrefix;
    }

    /**
     * Checks each code point against the listed ranges. After a high surrogate the index also
     * skips the low half, so a surrogate pair such as U+1F600 is tested once as one code point.
     */
    private boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F600 && cp <= 0x1F64F)
                    || (cp >= 0x1F300 && cp <= 0x1F5FF)
                    || (cp >= 0x1F680 && cp <= 0x1F6FF)
                    || (cp >= 0x1F700 && cp <= 0x1F77F)
                    || (cp >= 0x1F780 && cp <= 0x1F7FF)
                    || (cp >= 0x1F800 && cp <= 0x1F8FF)
                    || (cp >= 0x1F900 && cp <= 0x1F9FF)
                    || (cp >= 0x1FA00 && cp <= 0x1FA6F)
                    || (cp >= 0x1FA70 && cp <= 0x1FAFF)
                    || (cp >= 0x2600 && cp <= 0x26FF)
                    || (cp >= 0x2700 && cp <= 0x27BF)) {
                return true;
            }
            if (Character.isHighSurrogate(text.charAt(i))) {
                i++;
            }
        }
        return false;
    }

    /**
     * When before occurs anywhere in current, the lengths differ and before is non-empty, the
     * first before.length() chars are dropped and prefixMatched is set. For example, current
     * "hello" with before "hel" gives "lo". Otherwise current is returned unchanged.
     */
    private String stripPrefix(String current, String before) {
        if (current.contains(before) && current.length() != before.length() && !before.equals("")) {
            current = current.substring(before.length());
            prefixMatched = true;
        }
        return current;
    }

    private String diffSuffix(String current, String before) {
        int limit = Math.min(before.length(), current.length());
        int i = 0;
        while (i < limit) {
            if (before.charAt(i) != current.charAt(i)) {
                break;
            }
            i++;
        }
        return current.substring(i);
    }

    /**
     * True when current is a strict prefix of before and is not a single space. For example, "hel"
     * against "hello" is true and also sets prefixMatched.
     */
    private boolean isPartialPrefix(String current, String before) {
        if (current.length() < before.length()
                && current.equals(before.substring(0, current.length()))
                && !current.equals(space)) {
            prefixMatched = true;
            return true;
        }
        return false;
    }

    private boolean isBackspaceInput() {
        boolean ret = false;
        int diff = previousText.length() - currentText.length();

        if (((currentText.length() == 0) && (previousText.length() == 1))) {
            ret = true;
        } else if (!(currentText.length() == 0) && (diff == 1)) {
            if (currentText.equals(previousText.substring(0, currentText.length()))) {
                ret = true;
            } else {
                ret = false;
            }
        }

        Logger2.d("isRunBackSpaceKey ret : " + ret);

        return ret;
    }

    /**
     * Single-char text and a lone space never count as repeats; otherwise the text must equal the
     * last committed text after some prefix match was recorded.
     */
    private boolean isRepeatedInput(String current, String before) {
        return prefixMatched && !current.equals(space)
                && current.equals(before)
                && current.length() != 1;
    }

    /**
     * Only the last char of currentText decides the result, through AppConfig.isScanCodeChar. Two
     * things make it false earlier: currentText not containing previousText, or an added tail of
     * more than one char that includes an emoji.
     */
    private boolean isScanCodeInput(String previousText, String currentText) {
        if (!currentText.contains(previousText)) {
            return false;
        }

        if (currentText.length() - previousText.length() > 1) {
            String tail = currentText.substring(previousText.length());
            if (containsEmoji(tail)) {
                return false;
            }
        }

        char lastAfter;
        if (currentText.length() > 0) {
            lastAfter = currentText.charAt(currentText.length() - 1);
        } else {
            lastAfter = '\0';
        }

        char lastBefore;
        if (previousText.length() > 1) {
            lastBefore = previousText.charAt(previousText.length() - 1);
        } else {
            lastBefore = '\0';
        }

        return (lastAfter != '\0' && AppConfig.isScanCodeChar(lastAfter));
    }

    /**
     * Connected-mode key handling. A false result makes dispatchKeyEvent return false at once
     * without calling the superclass; true lets the superclass handle the event as well.
     */
    private boolean handleImeKeyEvent(KeyEvent event) {
        // Android 67 is KEYCODE_DEL. Key-down is ignored. On key-up in the none type, a 65288
        // press and release is sent inside the modifiers. In the unit type it falls through and
        // returns true, so the superclass edits the field.
        if (67 == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (inputView.getType() == typeNone) {
                    pressModifiers();
                    ConnectionManager2.get().sendKey(65288, true);
                    ConnectionManager2.get().sendKey(65288, false);
                    releaseModifiers();
                    return false;
                }
            }
        } else if (66 == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (inputView.getType() == typeUnit && getText().length() > 0) {
                    inputView.sendEditText();
                    inputView.requestEditFocus();
                } else {
                    pressModifiers();
                    ConnectionManager2.get().sendKey(65293, true);
                    ConnectionManager2.get().sendKey(65293, false);
                    releaseModifiers();
                }
                return false;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
        } else if (59 == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ConnectionManager2.get().sendKey(65505, true);
                shiftPressed = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                ConnectionManager2.get().sendKey(65505, false);
                shiftPressed = false;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ((ScreenCanvasActivity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);

        } else {
            // On key-up, any other key is mapped by AppConfig.mapKeyCode; a result of 0 sends
            // nothing.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                int keycode = AppConfig.mapKeyCode(event.getKeyCode());

                if (keycode != 0) {
                    pressModifiers();
                    ConnectionManager2.get().sendKey(keycode, true);
                    ConnectionManager2.get().sendKey(keycode, false);
                    releaseModifiers();
                }
            }
        }

        return true;
    }

    /**
     * Called from onTextChanged with lengthAfter passed as backCount. It does nothing when both
     * counts are 0, when the text is empty, or when one char replaced one char. It also does
     * nothing when the text repeats lastCommittedText.
     */
    private void sendTextDelta(int backCount, int lengthBefore, String currentText) {
        if (!(backCount == 0 && lengthBefore == 0)) {
            if ((currentText.length() > 0)) {
                if (!((lengthBefore == 1) && (backCount == 1))) {
                    if (isRepeatedInput(currentText, lastCommittedText)) {
                        return;
                    }
                    pressModifiers();

                    // A lone newline sends 65293; emptying currentText makes lastCommittedText
                    // become "" below.
                    if (currentText.equals(newline)) {
                        ConnectionManager2.get().sendKey(65293, true);
                        ConnectionManager2.get().sendKey(65293, false);
                        currentText = "";
                    } else if (lengthBefore <= backCount && !isPartialPrefix(currentText, lastCommittedText)) {
                        String keys = stripPrefix(currentText, lastCommittedText);
                        for (int i = 0; i < keys.length(); i++) {
                            char c = keys.charAt(i);
                            pendingKeyCode = AppConfig.keyCodeOf(c);
                            // There are three shift cases. A char that needs shift, with no local
                            // or on-screen shift held, is wrapped in a 65505 press and release
                            // around a flag-8 key. A held shift, or a char needing shift, gives
                            // the flag-8 key alone. Anything else is a plain key.
                            if (AppConfig.needsShift(c) && !shiftPressed && !inputView.isShiftPressed()) {
                                ConnectionManager2.get().sendKey(65505, true);
                                ConnectionManager2.get().sendKeyWithFlags(pendingKeyCode, true, 8);
                                ConnectionManager2.get().sendKeyWithFlags(pendingKeyCode, false, 8);
                                ConnectionManager2.get().sendKey(65505, false);
                            } else if (shiftPressed || AppConfig.needsShift(c)) {
                                ConnectionManager2.get().sendKeyWithFlags(pendingKeyCode, true, 8);
                                ConnectionManager2.get().sendKeyWithFlags(pendingKeyCode, false, 8);
                            } else {
                                ConnectionManager2.get().sendKey(pendingKeyCode, true);
                                ConnectionManager2.get().sendKey(pendingKeyCode, false);
                            }
                        }
                    } else {
                        // A truncation, or a replaced span longer than the inserted one, sends a
                        // single 65288.
                        ConnectionManager2.get().sendKey(65288, true);
                        ConnectionManager2.get().sendKey(65288, false);
                    }

                    // The full text is stored even though only the new tail went out, so the next
                    // call can strip it with stripPrefix.
                    lastCommittedText = currentText;

                    releaseModifiers();
                }
            }
        }
    }

    private boolean isVersionBelow(String serverCompareVersion) {
        String currentCompareVersion = AppSession.get().getAgentInfo().version;
        String[] serverCompareVersionArray = serverCompareVersion.split("\\.");
        String[] currentCompareVersionArray = currentCompareVersion.split("\\.");
        int serverCompareVersionInt = Integer.valueOf(serverCompareVersion.replaceAll("\\.", ""));
        int currentCompareVersionInt = Integer.valueOf(currentCompareVersion.replaceAll("\\.", ""));

        if (serverCompareVersionInt == currentCompareVersionInt) {
            return false;
        }

        for (int i = 0; i < Math.min(currentCompareVersionArray.length, serverCompareVersionArray.length); i++) {
            int versionServerInt = Integer.valueOf(serverCompareVersionArray[i]).intValue();
            int versionCurrentInt = Integer.valueOf(currentCompareVersionArray[i]).intValue();
            if (versionServerInt < versionCurrentInt) {
                return false;
            }
            if (versionServerInt > versionCurrentInt) {
                return true;
            }
        }

        return currentCompareVersionArray.length < serverCompareVersionArray.length;
    }

    /**
     * Does nothing unless the text grew. On one-character growth the shift handling depends on
     * useLegacyScan. On larger growth each new character is sent, as text when it has no key code.
     */
    private void sendScanCodeInput(String previousText, String currentText) {
        int diff = currentText.length() - previousText.length();

        if (diff <= 0) {
            return;
        }

        // A one-char growth takes its key code from the last char of currentText.
        if (diff == 1) {

            char charCurrentText = currentText.charAt(currentText.length() - 1);
            int keycode = AppConfig.keyCodeOf(currentText.charAt(
                    currentText.length() - 1));

            if (AppConfig.needsShift(charCurrentText)) {
                if (AppConfig.useLegacyScan) {
                    ConnectionManager2.get().sendKeyWithFlags(65505, true, 0);
                    ConnectionManager2.get().sendKeyWithFlags(keycode, true, 8);
                    ConnectionManager2.get().sendKeyWithFlags(keycode, false, 8);
                    ConnectionManager2.get().sendKeyWithFlags(65505, false, 0);
                } else {
                    ConnectionManager2.get().sendKeyWithFlags(keycode, true, 8);
                    ConnectionManager2.get().sendKeyWithFlags(keycode, false, 8);
                }

            } else {
                // A char that needs no shift still follows the on-screen shift toggle, using the
                // flag-8 send when that toggle is on.
                if (!inputView.isShiftPressed()) {
                    ConnectionManager2.get().sendKey(keycode, true);
                    ConnectionManager2.get().sendKey(keycode, false);
                } else {
                    ConnectionManager2.get().sendKeyWithFlags(keycode, true, 8);
                    ConnectionManager2.get().sendKeyWithFlags(keycode, false, 8);
                }
            }

            Logger2.d("PSY-INPUT1 procScanCodeInput : " + keycode);

            // A char that CharClassifier marks special makes inputView reset the edit text after
            // it is sent.
            if (CharClassifier.instance.isSpecial(charCurrentText))
                inputView.resetEditText();

        } else {

            // The tail starts at previousText.length(), which assumes the old text is a prefix of
            // the new one. Here shift is applied only through flag 8, with no explicit 65505
            // press.
            for (char ch : currentText.substring(previousText.length()).toCharArray()) {
                int keyCode = AppConfig.keyCodeOf(ch);
                if (keyCode == 0) {
                    ConnectionManager2.get().sendText(0, ch + "");
                } else {
                    if (AppConfig.needsShift(ch) || inputView.isShiftPressed()) {
                        ConnectionManager2.get().sendKeyWithFlags(keyCode, true, 8);
                        ConnectionManager2.get().sendKeyWithFlags(keyCode, false, 8);
                    } else {
                        ConnectionManager2.get().sendKey(keyCode, true);
                        ConnectionManager2.get().sendKey(keyCode, false);
                    }
                }
                Logger2.d("PSY-INPUT1 procScanCodeInput : step ; " + diff + ", " + keyCode);
            }
        }
    }

    private boolean isLegacyInputMode() {
        if (AgentHelper.hasExpiredFlag(AppSession.get().getAgentInfo())) {
            return false;
        }
        return (AppConfig.useLegacyScan && isVersionBelow("5.0.8.3"))
                || (!AppConfig.useLegacyScan && isVersionBelow("5.2.24.1"));
    }

    /**
     * inputView stays null after either constructor until setCanvas is called.
     */
    public SenseTextWatcher(Context context) {
        super(context);
    }

    public SenseTextWatcher(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger2.d("dispatchKeyEvent : " + event.getKeyCode());

        // In connected mode handleImeKeyEvent decides, and its false result ends dispatch without
        // the superclass.
        if (NetworkUtil.isConnected(getContext())) {
            if (!handleImeKeyEvent(event)) return false;
        } else {
            // Otherwise the left Ctrl key (113) is tracked by hand and forwarded as 65507 press or
            // release.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 113) {
                ctrlPressed = true;
                ConnectionManager2.get().sendKey(65507, true);
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 113) {
                    ctrlPressed = false;
                    ConnectionManager2.get().sendKey(65507, false);
                } else {
                    // While Ctrl is held, key-down on C (31) or V (50) sends only the letter,
                    // since 65507 is already pressed remotely. Returning true keeps the local
                    // field from copying or pasting.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ctrlPressed && (event.getKeyCode() == 31 || event.getKeyCode() == 50)) {
                        Logger2.d("copy & paste");
                        char keyCharcter = 'c';
                        if (event.getKeyCode() == 31) {
                            keyCharcter = 'c';
                        } else {
                            keyCharcter = 'v';
                        }

                        pendingKeyCode = AppConfig.keyCodeOf(keyCharcter);
                        ConnectionManager2.get().sendKey(pendingKeyCode, true);
                        ConnectionManager2.get().sendKey(pendingKeyCode, false);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 112) {
                        ConnectionManager2.get().sendKey(65535, true);
                        ConnectionManager2.get().sendKey(65535, false);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 67) {
                        Logger2.d("dispatchKeyEvent : Backkey1");
                        if (inputView.getType() == typeUnit && getText().length() <= 0) {
                            Logger2.d("dispatchKeyEvent : Backkey2");
                            ConnectionManager2.get().sendKey(65288, true);
                            ConnectionManager2.get().sendKey(65288, false);
                        }
                        return true;
                    }
                }
            }

            // Enter key-down marks a new line. Unit-type text longer than one char (more than the
            // sentinel) is submitted; otherwise 65293 is sent. Returning false after resetInput
            // keeps the newline out of the field.
            if (66 == event.getKeyCode()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isFirstLineInput = true;
                    if (inputView.getType() == typeUnit && getText().length() > 1) {
                        inputView.sendEditText();
                        inputView.requestEditFocus();
                    } else {
                        Logger2.d("dispatchKeyEvent : Enterkey");
                        pressModifiers();
                        ConnectionManager2.get().sendKey(65293, true);
                        ConnectionManager2.get().sendKey(65293, false);
                        releaseModifiers();
                    }
                    resetInput();
                    return false;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Enter key-up clears the committed text so the next sendTextDelta starts with
                    // nothing to strip.
                    lastCommittedText = "";
                    return true;
                }
            } else if (59 == event.getKeyCode()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ConnectionManager2.get().sendKey(65505, true);
                    shiftPressed = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    ConnectionManager2.get().sendKey(65505, false);
                    shiftPressed = false;
                }
            } else if (57 == event.getKeyCode()) {
                // Android 57, the left Alt, is mirrored as 65513 and recorded in altPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ConnectionManager2.get().sendKey(65513, true);
                    altPressed = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    ConnectionManager2.get().sendKey(65513, false);
                    altPressed = false;
                }
            } else if (61 == event.getKeyCode()) {
                // Android 61 is KEYCODE_TAB; its key-up sends 65289, and key-down passes to the
                // superclass.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    ConnectionManager2.get().sendKey(65289, true);
                    ConnectionManager2.get().sendKey(65289, false);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                ((ScreenCanvasActivity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int keycode = AppConfig.mapKeyCode(event.getKeyCode());

                    Logger2.i("screenCanvasActivity.getInputType() : " + (inputView
                            .getType() == typeUnit));
                    Logger2.i("screenCanvasActivity.keycode() : " + keycode);
                    // In the unit type, left and right (21, 22) are not sent, so the caret moves
                    // inside the local text instead.
                    if ((inputView.getType() == typeUnit) && (event.getKeyCode() == 21 || event.getKeyCode() == 22))
                        keycode = 0;

                    if (keycode != 0) {
                        pressModifiers();
                        ConnectionManager2.get().sendKey(keycode, true);
                        ConnectionManager2.get().sendKey(keycode, false);
                        releaseModifiers();
                    }

                    // Up and down (19, 20) clear the field and the previousText baseline after any
                    // remote key is sent.
                    if (event.getKeyCode() == 19 || event.getKeyCode() == 20) {
                        resetInput();
                    }

                    if (event.getKeyCode() == 21 || event.getKeyCode() == 22) {
                        resetInput();
                    }
                }
            }
        }

        // Every event that did not return above also reaches the superclass, so the field still
        // gets its normal edits.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each shortcut is sent as the mapped key wrapped in 65507 press and release, then also passed
     * to the superclass.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Logger2.d("TextTest dispatchKeyShortcutEvent : " + event.getKeyCode());

        ConnectionManager2.get().sendKey(65507, true);
        pendingKeyCode = AppConfig.mapShortcutKey(event.getKeyCode());
        ConnectionManager2.get().sendKey(pendingKeyCode, true);
        ConnectionManager2.get().sendKey(pendingKeyCode, false);
        ConnectionManager2.get().sendKey(65507, false);
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // TextView's constructor sets the text before this class's fields are initialised.
        if (previousText == null) return;

        int backCount = 0;
        // Stored in the field because isBackspaceInput reads currentText and previousText
        // directly.
        currentText = text.toString();

        boolean isUseIme = NetworkUtil.isConnected(getContext());

        int lengthAfterTemp;

        // In connected mode the only action here is switching from the none type to the unit type
        // on the first non-scan-code char other than a lone newline. That path returns without
        // updating previousText.
        if (isUseIme) {

            if (currentText.length() < 0) return;

            if ((text.length() > 0
                    && !AppConfig.isScanCodeChar(text.charAt(text.length() - 1)))
                    && (inputView.getType() == typeNone
                    && !currentText.equals("\n"))) {
                inputView.setType(typeUnit);
                return;
            }
        } else {
            // Each of these guards returns before previousText is updated, so the next change is
            // diffed against the same baseline.
            if(currentText == null || previousText == null ) return;
            if(currentText.length() <= 0 && previousText.length() <= 0) return;
            if (AgentHolder.get() == null) return;

            if (!isChanged) {
                isChanged = true;
                return;
            }

            if(getContext() == null) {
                return;
            } else if(inputView == null) {
                return;
            }

            if (isLegacyInputMode() && (text.length() > 0 && !AppConfig.isScanCodeChar(text.charAt(text.length() - 1)))
                    && (inputView.getType() == typeNone
                    && !currentText.equals("\n"))) {

                lengthAfterTemp = text.length();
                this.getEditableText().delete(0, lengthAfterTemp - 1);
                inputView.setType(typeUnit);
                return;
            }
        }

        // In the unit type only a newline acts. With more than one char the text goes to
        // inputView.sendEditText; otherwise a 65293 is sent. Other unit-type changes just fall to
        // the end and refresh the baseline.
        if (inputView != null && inputView.getType() == typeUnit) {

            if (currentText.contains("\n") && getText().length() > 1) {
                Logger2.d("onTextChanged KEYBOARD_UNITCODE : SendText");
                inputView.sendEditText();
                inputView.requestEditFocus();
                resetInput();
                return;
            } else if (currentText.contains("\n") && getText().length() <= 1) {
                Logger2.d("onTextChanged KEYBOARD_UNITCODE : Enterkey");
                ConnectionManager2.get().sendKey(65293, true);
                ConnectionManager2.get().sendKey(65293, false);
                resetInput();
                return;
            }

        } else if (isLegacyInputMode()) {
            // Legacy agents get sendTextDelta with lengthAfter in the backCount slot and never
            // reach the diff branches below.
            sendTextDelta(lengthAfter, lengthBefore, text.toString());
        } else if (currentText.equals(previousText)) {
            // An unchanged text, such as the echo of a sentinel insertion, clears isNotBackSpace,
            // so the next backspace is sent.
            isNotBackSpace = false;
            return;
        } else if (isBackspaceInput()) {
            // The first backspace after isNotBackSpace was set to true only restores the sentinel
            // and sends nothing.
            if (isNotBackSpace) {
                ensureSentinel();
                isNotBackSpace = false;
                return;
            }

            // A 65288 press and release is sent, then ensureSentinel puts the zero-width space
            // back if the field fell to one char or fewer.
            ConnectionManager2.get().sendKey(65288, true);
            ConnectionManager2.get().sendKey(65288, false);
            ensureSentinel();
            return;
        } else if (currentText.contains("\n")) {
            Logger2.d("onTextChanged : Enterkey");
            isFirstLineInput = true;
            ConnectionManager2.get().sendKey(65293, true);
            ConnectionManager2.get().sendKey(65293, false);
            resetInput();
            return;
        } else if (isScanCodeInput(previousText, currentText)) {
            // When the last char is a scan-code char, keys are sent and the code falls through to
            // refresh the baseline.
            Logger2.d("onTextChanged : isScanCodeMode");
            sendScanCodeInput(previousText, currentText);
        } else {
            if (lengthBefore == lengthAfter) {

                int lengthBeforeTemp;

                lengthAfterTemp = currentText.length() - 1;
                lengthBeforeTemp = 1;

                if ((lengthBefore == 1) && (lengthAfter == 1)) {

                } else {
                    lengthBeforeTemp = 0;
                    for (int i = 1; i < currentText.length(); i++) {

                        int tempAfter = currentText.length();
                        String temp = "";

                        if (tempAfter > (i + 1)) {
                            temp = currentText.substring(i, (i + 1));
                        } else {
                            temp = currentText.substring(i);
                        }

                        int tempBefore = previousText.length();
                        String temp2 = "";

                        if (tempBefore > (i + 1)) {
                            temp2 = previousText.substring(i, (i + 1));
                        } else {
                            temp2 = previousText.substring(i);
                        }

                        if (temp2.equals(temp)) {

                        } else {
                            lengthAfterTemp = i;
                            lengthBeforeTemp = currentText.length() - i;
                            break;
                        }
                    }
                }

                Logger2.d("onTextChanged : lengthBefore == lengthAfter" + " : " + currentText.substring(lengthAfterTemp) + " backCount : " + lengthBeforeTemp);
                // If no char differed, the scan leaves a back count of 0 and the last char as the
                // text.
                ConnectionManager2.get().sendText(lengthBeforeTemp, currentText.substring(lengthAfterTemp));
            } else {
                if (lengthBefore < lengthAfter) {
                    int tempLength = 0;

                    if (currentText.matches("[ㄱ-ㅎㅏ-ㅣ가-힣]")) {
                        // Equals current length minus previous length. For previous "" and current
                        // "가" it is 1, which takes the else branch.
                        tempLength = currentText.length() - 1 - (previousText.length() - 1);

                        if (tempLength > 1) {

                            Logger2.d("onTextChanged : Hangul cap > 1 : " + currentText.substring(currentText.length() - tempLength));

                            // More than one char was added. The first index from 1 where the
                            // suffixes differ is found, and the back count is the number of old
                            // chars from there.
                            tempLength = previousText.length() - 1;
                            for (int i = 1; i < previousText.length(); i++) {
                                if (!previousText.substring(i).equals(currentText.substring(i))) {
                                    tempLength = i;
                                    backCount = previousText.length() - i;
                                    break;
                                }
                            }
                        } else {
                            // With lengthBefore 0 and lengthAfter 1, backCount is 1 and tempLength
                            // is 1 - 2 = -1. That is clamped to 0 with backCount = lengthBefore =
                            // 0, so "가" is sent with no back count.
                            backCount = lengthAfter - lengthBefore;
                            tempLength = currentText.length() - (backCount + 1);

                            Logger2.d("onTextChanged : Hangul cap <= 1 : " + tempLength);

                            if (isFirstLineInput) {
                                backCount = 0;
                            }

                            if (tempLength < 0) {
                                tempLength = 0;
                                backCount = lengthBefore;
                            } else if (tempLength == 0) {
                                // When tempLength is exactly 0, the first char is removed from the
                                // currentText field before sending; the baseline at the end still
                                // uses the full text.
                                char charList[] = new char[currentText.toCharArray().length - 1];
                                currentText.getChars(1, currentText.toCharArray().length, charList, 0);
                                currentText = new String(charList);
                            }

                        }

                        ConnectionManager2.get().sendText(backCount, currentText.substring(tempLength));
                    } else {
                        int j;
                        int tempLen = previousText.length() - 1;
                        lengthAfterTemp = 0;

                        if (tempLen >= 0) {
                            j = 0;
                            for (int i = 0; i < previousText.length(); i++) {
                                String tempAfter = currentText.substring(i, (i + 1));
                                String tempBefore = previousText.substring(i, (i + 1));

                                if (!tempBefore.equals(tempAfter)) {
                                    j = previousText.length() - i;
                                    lengthAfterTemp = i;
                                    break;
                                } else {
                                    lengthAfterTemp = i + 1;
                                }
                            }
                        } else {
                            j = 0;
                        }

                        Logger2.d("onTextChanged : backCount : " + j + " lengthBefore < lengthAfter" + " : " + currentText.substring(lengthAfterTemp));
                        ConnectionManager2.get().sendText(j, currentText.substring(lengthAfterTemp));
                        // A special last char, as judged by CharClassifier, resets the edit text
                        // through inputView.
                        if (CharClassifier.instance.isSpecial(currentText.charAt(currentText
                                .length() - 1)))
                            inputView.resetEditText();
                    }
                } else {
                    int countMinusText = countDeletedChars(previousText, currentText);

                    Logger2.d("onTextChanged : backCount : " + countMinusText + " lengthBefore > lengthAfter" + " : " + diffSuffix(currentText, previousText));
                    ConnectionManager2.get().sendText(countMinusText, diffSuffix(currentText, previousText));
                }
            }
        }
        // Only the paths that do not return get here. The baseline is taken from text rather than
        // currentText, so the Hangul trimming above does not affect it.
        isFirstLineInput = false;
        previousText = text.toString();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Releases only the on-screen toggles held by inputView, not the local shiftPressed or
     * altPressed, in reverse order of pressModifiers.
     */
    public void releaseModifiers() {

        if (inputView.isWinPressed()) {
            Logger2.d("checkShortcutEnd KEY_LWIN");
            ConnectionManager2.get().sendKey(65516, false);
        }

        if (inputView.isCtrlPressed()) {
            Logger2.d("checkShortcutEnd VK_CTRL");
            ConnectionManager2.get().sendKey(65507, false);
        }

        if (inputView.isAltPressed()) {
            Logger2.d("checkShortcutEnd VK_ALT");
            ConnectionManager2.get().sendKey(65513, false);
        }

        if (inputView.isShiftPressed()) {
            Logger2.d("checkShortcutEnd VK_SHIFT");
            ConnectionManager2.get().sendKey(65505, false);
        }
    }

    /**
     * Presses Shift, Alt, Ctrl and Win (65505, 65513, 65507, 65516) for each toggle set on
     * inputView. Single-key sends are wrapped between this and releaseModifiers so the toggles
     * apply to that key.
     */
    public void pressModifiers() {

        if (inputView.isShiftPressed()) {
            Logger2.d("checkShortcutStart VK_SHIFT");
            ConnectionManager2.get().sendKey(65505, true);
        }

        if (inputView.isAltPressed()) {
            Logger2.d("checkShortcutStart VK_ALT");
            ConnectionManager2.get().sendKey(65513, true);
        }

        if (inputView.isCtrlPressed()) {
            Logger2.d("checkShortcutStart VK_CTRL");
            ConnectionManager2.get().sendKey(65507, true);
        }

        if (inputView.isWinPressed()) {
            Logger2.d("checkShortcutStart KEY_LWIN");
            ConnectionManager2.get().sendKey(65516, true);
        }
    }

    public void resetInput() {
        // In the non-connected mode the baseline is emptied before the clear, so the onTextChanged
        // fired by clearing hits the both-empty guard and sends nothing. ensureSentinel then
        // restores the zero-width space.
        previousText = "";
        Editable editable = getEditableText();
        // Composing text is dropped first, so the IME does not hold a composing span over text
        // that is then cleared.
        clearComposingText();
        editable.clear();
        if (NetworkUtil.isConnected(getContext())) {
            lastCommittedText = "";
        } else {
            ensureSentinel();
        }
    }

    public void setCanvas(InputView inputView) {
        this.inputView = inputView;

        // Directional focus from this view goes to the view with id editsendtext in all four
        // directions.
        setNextFocusDownId(R.id.editsendtext);
        setNextFocusLeftId(R.id.editsendtext);
        setNextFocusRightId(R.id.editsendtext);
        setNextFocusUpId(R.id.editsendtext);

        // Connected mode adds a watcher that keeps the field empty in the none type. The other
        // mode seeds the zero-width space instead.
        if (NetworkUtil.isConnected(getContext())) {
            addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if ((inputView.getType() == typeNone) && !s.toString().equals("")) {
                        // Cleared as resetInput does, so the clear is not read as a backspace.
                        resetInput();

                        // Restarting input makes the IME drop its state for this view after the
                        // field was cleared.
                        InputMethodManager method = (InputMethodManager) (getContext().getSystemService("input_method"));
                        method.restartInput(SenseTextWatcher.this);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        } else {
            ensureSentinel();
        }
    }

    /**
     * True when any of the four on-screen modifier toggles held by inputView is on.
     */
    public boolean hasModifierPressed() {
        return (inputView.isCtrlPressed() || inputView.isAltPressed()
                || inputView.isShiftPressed() || inputView
                .isWinPressed());
    }

    /**
     * Passing false makes the next non-connected onTextChanged be skipped once.
     */
    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }

    public void setIsFirstLineInput(boolean isFirstLineInput) {
        this.isFirstLineInput = isFirstLineInput;
    }

    /**
     * Setting true makes the next backspace-like change restore the sentinel without sending a
     * backspace.
     */
    public void setIsNotBackSpace(boolean isNotBackSpace) {
        this.isNotBackSpace = isNotBackSpace;
    }
}
