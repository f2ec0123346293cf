/*
 * Turns typing into this EditText into key, scan-code, Unicode and display-character events sent
 * through InputView's callbacks. Hardware keys are first seen in dispatchKeyEventPreIme. There,
 * modifier combinations, navigation keys and function keys are sent directly and the field is
 * reset, while other keys go on to the IME and come back as a text change. onTextChanged then
 * compares the new text with previousText, the text already sent, and sends backspaces plus
 * replacement text or single key events. Which it sends depends on InputView's type, the
 * display-char mode and whether the change is one scan-code character. The field keeps a
 * zero-width space U+200B at index 0, so deleting the last visible character still produces a
 * change to observe; clearText and ensureSentinelText restore that character and resync
 * previousText.
 */
package com.raltetix.rx.remote.view.keyboard

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import app.core.AgentHelper
import app.core.AppConfig
import app.core.AppSession
import app.core.KeyMapper
import app.core.Logger2
import raltetix.AndroidViewer.R

class SenseTextWatcher : AppCompatEditText {
    /**
     * Set to true by stripPrefix when it removes a prefix; nothing shown sets it back to false.
     */
    private var prefixStripped = false
    /**
     * Receives every outgoing event. It is assigned in setCanvas, and reading this lateinit
     * property before that throws, so setCanvas must run before any key or text handling.
     */
    lateinit var inputView: InputView
    /**
     * True at construction and after an Enter detected in onTextChanged; cleared at the end of
     * every fully processed change. While true, a single Hangul insertion is sent with zero
     * backspaces.
     */
    private var afterEnter: Boolean
    /**
     * While true, changes are processed. When false, the next onTextChanged only sets it back to
     * true and returns, so a false value swallows exactly one change.
     */
    private var skipTextChange: Boolean
    private var lastComposed: String
    /**
     * The text as of the last change already turned into events. Every diff in onTextChanged is
     * computed against it, so it must be updated whenever the field is changed locally without
     * sending anything.
     */
    private var previousText: String
    var mapControlToCmdTipShown: Boolean = false
    /**
     * When true, a hardware Ctrl in sendModifiedKey is sent as 117 instead of 113.
     */
    var mapControlToCmd: Boolean = false
    /**
     * Overwritten at the start of each onTextChanged; the Hangul single-insert branch may trim its
     * first character before sending.
     */
    private var currentText: String
    /**
     * The InputView type value for which preIme interception is skipped and onTextChanged reacts
     * only to text starting with a newline.
     */
    private val keyboardType: Short
    /**
     * Key code recorded in dispatchKeyEventPreIme, with -1 meaning none is pending. The
     * display-char branches reset it to -1 once the key is used, and WatcherInputConnection only
     * stores pendingCommitText while it is -1.
     */
    private var lastKeyCode: Int
    /**
     * First character of a multi-character IME commit. The display-char branch consumes it once
     * and clears it.
     */
    private var pendingCommitText: String
    /**
     * Shift state of the last pre-IME key event, counting InputView's shift toggle. It selects the
     * shifted jamo and blocks scan-code mode.
     */
    private var isShiftHeld: Boolean = false
    private val spaceMarker: String
    private val newlineMarker: String
    /**
     * InputView type value that, together with shouldUseDeleteWorkaround, makes onTextChanged trim
     * the text and switch to keyboardType.
     */
    private var alternateType: Short = 0
    /**
     * Letter from keyCodeToChar mapped to a Hangul jamo. Uppercase letters map to the same jamo as
     * lowercase, except the shifted forms of Q, W, E, R, T, O and P.
     */
    private val jamoMap: Map<String, String>
    /**
     * While true, the next backspace detected in onTextChanged is absorbed locally and not sent.
     * It becomes false after that or after an unchanged text event.
     */
    private var isNotBackSpace: Boolean
    /**
     * Invoked at most once: dispatchKeyEventPreIme calls it and then nulls it.
     */
    var showMapControlToCmdTip: (() -> Unit)? = null

    /**
     * Constructor for views created in code; the attrs constructor below is the one layout
     * inflation uses. Both must initialize the same fields, because there is no shared init block.
     */
    constructor(context: Context) : super(context) {
        keyboardType = 1
        spaceMarker = " "
        newlineMarker = "\n"
        skipTextChange = true
        lastComposed = ""
        previousText = ""
        currentText = ""
        lastKeyCode = -1
        pendingCommitText = ""
        isNotBackSpace = true
        // mapOf keeps the last value for a repeated key, so "O" ends up as ㅒ and "P" as ㅖ. The
        // earlier "O" and "P" entries have no effect.
        jamoMap = mapOf(
            "q" to "ㅂ",
            "w" to "ㅈ",
            "e" to "ㄷ",
            "r" to "ㄱ",
            "t" to "ㅅ",
            "Q" to "ㅃ",
            "W" to "ㅉ",
            "E" to "ㄸ",
            "R" to "ㄲ",
            "T" to "ㅆ",
            "y" to "ㅛ",
            "u" to "ㅕ",
            "i" to "ㅑ",
            "o" to "ㅐ",
            "p" to "ㅔ",
            "Y" to "ㅛ",
            "U" to "ㅕ",
            "I" to "ㅑ",
            "O" to "ㅐ",
            "P" to "ㅔ",
            "a" to "ㅁ",
            "s" to "ㄴ",
            "d" to "ㅇ",
            "f" to "ㄹ",
            "g" to "ㅎ",
            "A" to "ㅁ",
            "S" to "ㄴ",
            "D" to "ㅇ",
            "F" to "ㄹ",
            "G" to "ㅎ",
            "h" to "ㅗ",
            "j" to "ㅓ",
            "k" to "ㅏ",
            "l" to "ㅣ",
            "H" to "ㅗ",
            "J" to "ㅓ",
            "K" to "ㅏ",
            "L" to "ㅣ",
            "z" to "ㅋ",
            "x" to "ㅌ",
            "c" to "ㅊ",
            "v" to "ㅍ",
            "b" to "ㅠ",
            "Z" to "ㅋ",
            "X" to "ㅌ",
            "C" to "ㅊ",
            "V" to "ㅍ",
            "B" to "ㅠ",
            "n" to "ㅜ",
            "m" to "ㅡ",
            "N" to "ㅜ",
            "M" to "ㅡ",
            "O" to "ㅒ",
            "P" to "ㅖ"
        )
        afterEnter = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        keyboardType = 1
        spaceMarker = " "
        newlineMarker = "\n"
        skipTextChange = true
        lastComposed = ""
        previousText = ""
        currentText = ""
        lastKeyCode = -1
        pendingCommitText = ""
        isNotBackSpace = true
        jamoMap = mapOf(
            "q" to "ㅂ",
            "w" to "ㅈ",
            "e" to "ㄷ",
            "r" to "ㄱ",
            "t" to "ㅅ",
            "Q" to "ㅃ",
            "W" to "ㅉ",
            "E" to "ㄸ",
            "R" to "ㄲ",
            "T" to "ㅆ",
            "y" to "ㅛ",
            "u" to "ㅕ",
            "i" to "ㅑ",
            "o" to "ㅐ",
            "p" to "ㅔ",
            "Y" to "ㅛ",
            "U" to "ㅕ",
            "I" to "ㅑ",
            "O" to "ㅐ",
            "P" to "ㅔ",
            "a" to "ㅁ",
            "s" to "ㄴ",
            "d" to "ㅇ",
            "f" to "ㄹ",
            "g" to "ㅎ",
            "A" to "ㅁ",
            "S" to "ㄴ",
            "D" to "ㅇ",
            "F" to "ㄹ",
            "G" to "ㅎ",
            "h" to "ㅗ",
            "j" to "ㅓ",
            "k" to "ㅏ",
            "l" to "ㅣ",
            "H" to "ㅗ",
            "J" to "ㅓ",
            "K" to "ㅏ",
            "L" to "ㅣ",
            "z" to "ㅋ",
            "x" to "ㅌ",
            "c" to "ㅊ",
            "v" to "ㅍ",
            "b" to "ㅠ",
            "Z" to "ㅋ",
            "X" to "ㅌ",
            "C" to "ㅊ",
            "V" to "ㅍ",
            "B" to "ㅠ",
            "n" to "ㅜ",
            "m" to "ㅡ",
            "N" to "ㅜ",
            "M" to "ㅡ",
            "O" to "ㅒ",
            "P" to "ㅖ"
        )
        afterEnter = true
    }

    /**
     * Empties the field without sending anything and reinstalls the sentinel.
     */
    fun clearText() {
        // Set first so that the onTextChanged fired by clear() sees both texts empty and returns
        // at once instead of sending backspaces.
        this.previousText = ""
        val text2: Editable = getEditableText()
        clearComposingText()
        text2.clear()
        ensureSentinelText()
    }

    /**
     * Converts key codes 29 through 54 to the letters a to z, upper case when isShift is set;
     * returns null for any other code.
     */
    fun keyCodeToChar(keyCode: Int, isShift: Boolean): String? {
        // The letter is keyCode + 68: 29 gives 97 ('a') and 54 gives 122 ('z').
        var keyChar = if (29 <= keyCode && keyCode < 55) {
            ((keyCode + 68)).toChar()
        } else {
            null
        }
        if (keyChar == null) {
            return null
        }
        if (isShift) {
            keyChar = Character.toUpperCase(keyChar)
            return keyChar.toString()
        }
        return keyChar.toString()
    }

    private fun isBackspacePressed(): Boolean {
        val length = currentText.length
        val length2 = previousText.length
        val lengthDiff = length2 - currentText.length
        var result = true
        // Trace: current length 0 with previous length 1 stays true. Current empty with a longer
        // previous text is false. Otherwise the result is true only when the length dropped by 1
        // and the current text is a prefix of the previous one.
        if (length != 0 || length2 != 1) {
            if (!(length == 0 || lengthDiff != 1)) {
                if (currentText != previousText.substring(0, length)) {
                    result = false
                }
            } else {
                result = false
            }
        }
        Logger2.debug("isRunBackSpaceKey beforeText : " + previousText + " afterText : " + currentText + "  ret : " + result)
        return result
    }

    /**
     * Returns beforeText's length minus the common prefix length; for "abcd" → "abx" the common
     * prefix is 2, so it returns 2.
     */
    private fun countRemovedChars(beforeText: String, afterText: String): Int {
        val min = Math.min(beforeText.length, afterText.length)
        var index = 0
        var common = 0
        while (index < min && beforeText[index] == afterText[index]) {
            common++
            index++
        }
        return beforeText.length - common
    }

    /**
     * Sends the key wrapped in the modifiers held on the hardware event or toggled in InputView.
     * It returns false, sending nothing, when no modifier applies.
     */
    private fun sendModifiedKey(keyEvent: KeyEvent): Boolean {
        // A LinkedHashSet removes duplicates, such as 113 from both Ctrl and InputView's alt
        // toggle, and keeps insertion order. Presses and releases therefore both follow the order
        // the modifiers were added in.
        val linkedHashSet = LinkedHashSet<Int>()
        if (keyEvent.isShiftPressed || inputView.isShiftChecked()) {
            linkedHashSet.add(59)
        }
        if (keyEvent.isCtrlPressed) {
            linkedHashSet.add(if (mapControlToCmd) 117 else 113)
        }
        if (inputView.isAltChecked()) {
            linkedHashSet.add(113)
        }
        if (keyEvent.isAltPressed || inputView.isCtrlChecked()) {
            linkedHashSet.add(57)
        }
        if (keyEvent.isMetaPressed || inputView.isWinChecked()) {
            linkedHashSet.add(117)
        }
        if (linkedHashSet.isEmpty()) {
            return false
        }
        val iterator: Iterator<Int> = linkedHashSet.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            inputView.keyEventCallback.invoke(1, next)
        }
        // Press (1) then release (0) of the key itself, between the modifier presses and releases.
        inputView.keyEventCallback.invoke(1, keyEvent.keyCode)
        inputView.keyEventCallback.invoke(0, keyEvent.keyCode)
        for (intValue in linkedHashSet) {
            inputView.keyEventCallback.invoke(0, intValue)
        }
        return true
    }

    private fun isFunctionKeyCode(keyCode: Int): Boolean {
        return 131 <= keyCode && keyCode < 143
    }

    /**
     * Wraps the IME connection so committed text can be observed before it reaches the editor.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val onCreateInputConnection = super.onCreateInputConnection(outAttrs)
        return WatcherInputConnection(onCreateInputConnection, this)
    }

    /**
     * Passes every call through to the wrapped connection and only observes commitText.
     */
    class WatcherInputConnection internal constructor(
        inputConnection: InputConnection?,
        private val watcher: SenseTextWatcher
    ) : InputConnectionWrapper(inputConnection, true) {

        override fun commitText(charSequence: CharSequence?, newCursorPosition: Int): Boolean {
            try {
                // Only commits that arrive with no pending hardware key and contain at least two
                // characters are recorded, and only their first character is kept. A later commit
                // of this kind overwrites an earlier one.
                if (watcher.lastKeyCode == -1) {
                    if (charSequence != null) {
                        if (charSequence.length != 0) {
                            if (charSequence.length > 1) {
                                watcher.pendingCommitText = charSequence[0].toString()
                            }
                        }
                    }
                }
                return super.commitText(charSequence, newCursorPosition)
            } catch (e: IndexOutOfBoundsException) {
                Logger2.warn("commitText() IndexOutOfBoundsException: " + e.message)
                return false
            }
        }
    }

    /**
     * Returns afterText from the first differing position. For after "abx" and before "abcd" it
     * returns "x"; if afterText is a prefix of beforeText it returns "".
     */
    fun getAppendedText(afterText: String, beforeText: String): String {
        val min = Math.min(beforeText.length, afterText.length)
        for (i in 0..<min) {
            if (beforeText[i] != afterText[i]) {
                return afterText.substring(i)
            }
        }
        return afterText.substring(min)
    }

    fun setIsNotBackSpace(isNotBackSpace: Boolean) {
        this.isNotBackSpace = isNotBackSpace
    }

    /**
     * Releases the toggled modifiers in the reverse of pressModifiers' order. It reads the toggles
     * at call time, so they must not change between the two calls.
     */
    private fun releaseModifiers() {
        if (inputView.isWinChecked()) {
            Logger2.debug("checkShortcutEnd KEY_LWIN")
            inputView.keyEventCallback.invoke(0, 117)
        }
        if (inputView.isAltChecked()) {
            Logger2.debug("checkShortcutEnd VK_CTRL")
            inputView.keyEventCallback.invoke(0, 113)
        }
        if (inputView.isCtrlChecked()) {
            Logger2.debug("checkShortcutEnd VK_ALT")
            inputView.keyEventCallback.invoke(0, 57)
        }
        if (inputView.isShiftChecked()) {
            Logger2.debug("checkShortcutEnd VK_SHIFT")
            inputView.keyEventCallback.invoke(0, 59)
        }
    }

    /**
     * Presses each toggled modifier; processScanCodeInput pairs this call with releaseModifiers
     * around one scan code.
     */
    private fun pressModifiers() {
        if (inputView.isShiftChecked()) {
            Logger2.debug("checkShortcutStart VK_SHIFT")
            inputView.keyEventCallback.invoke(1, 59)
        }
        if (inputView.isCtrlChecked()) {
            Logger2.debug("checkShortcutStart VK_ALT")
            inputView.keyEventCallback.invoke(1, 57)
        }
        if (inputView.isAltChecked()) {
            Logger2.debug("checkShortcutStart VK_CTRL")
            inputView.keyEventCallback.invoke(1, 113)
        }
        if (inputView.isWinChecked()) {
            Logger2.debug("checkShortcutStart KEY_LWIN")
            inputView.keyEventCallback.invoke(1, 117)
        }
    }

    /**
     * Returns true as soon as one code point falls in any of the listed ranges.
     */
    private fun containsEmoji(text: String): Boolean {
        var i = 0
        while (i < text.length) {
            val codePointAt = text.codePointAt(i)
            if ((128512 <= codePointAt && codePointAt < 128592) || ((127744 <= codePointAt && codePointAt < 128512) || ((128640 <= codePointAt && codePointAt < 128768) || ((128768 <= codePointAt && codePointAt < 128896) || ((128896 <= codePointAt && codePointAt < 129024) || ((129024 <= codePointAt && codePointAt < 129280) || ((129280 <= codePointAt && codePointAt < 129536) || ((129536 <= codePointAt && codePointAt < 129648) || ((129648 <= codePointAt && codePointAt < 129792) || ((9728 <= codePointAt && codePointAt < 9984) || (9984 <= codePointAt && codePointAt < 10176))))))))))
            ) {
                return true
            }
            // codePointAt already combined the surrogate pair, so the low half is skipped so it is
            // not examined as a separate character.
            if (text[i].isHighSurrogate()) {
                i++
            }
            i++
        }
        return false
    }

    private fun stripPrefix(currentText: String, oldText: String): String {
        var result = currentText
        if (result.startsWith(oldText) && result.length != oldText.length && oldText != "") {
            result = result.substring(oldText.length)
            prefixStripped = true
        }
        return result
    }

    /**
     * True when nothing remains after removing U+200B–U+200D and U+FEFF and trimming, so
     * whitespace-only and empty texts also count.
     */
    private fun isZeroWidthOnly(text: String): Boolean {
        return Regex("[\\u200B-\\u200D\\uFEFF]").replace(text, "").trim().toString().length == 0
    }

    /**
     * Decides whether the change from before to after is one typed character that can go out as a
     * key or scan code, rather than pasted or composed text.
     */
    private fun isScanCodeMode(before: String, after: String): Boolean {
        Logger2.debug("isScanCodeMode " + before + "(" + isZeroWidthOnly(before) + ") : " + after.length)
        if (isZeroWidthOnly(before) && stripZeroWidth(after).length == 1) {
            return KeyMapper.isScanCodeChar(stripZeroWidth(after).get(0))
        }
        // Anything other than a pure append is handled by the diffing branches instead.
        if (!after.startsWith(before)) {
            return false
        }
        // Reached only when more than one visible character was added, since the single-character
        // case returned above.
        if (isZeroWidthOnly(before) && after.length > 1) {
            return false
        }
        var charAt = '\u0000'
        var lastBeforeChar = '\u0000'
        var str3: String?
        if (after.length - before.length > 1) {
            str3 = after.substring(before.length)
            if (containsEmoji(str3)) {
                str3 = "isScanCodeMode: Emoji detected in added text, using copy & paste mode"
            } else {
                str3 = "isScanCodeMode: Multiple chars added at once (" + (after.length - before.length) + "), using copy & paste mode"
            }
        } else {
            val str4: String
            if (after.length > 0) {
                charAt = after.get(after.length - 1)
            } else {
                charAt = '\u0000'
            }
            if (before.length > 1) {
                lastBeforeChar = before.get(before.length - 1)
            }
            if (charAt == '\u0000') {
                return false
            }
            // An emoji may be a surrogate pair, whose last char alone is not a full code point, so
            // the last two chars are also checked.
            if (containsEmoji(charAt.toString())) {
                str4 = "isScanCodeMode: Last char is emoji, using copy & paste mode"
            } else if (after.length >= 2) {
                val substring = after.substring(after.length - 2)
                if (containsEmoji(substring)) {
                    str4 = "isScanCodeMode: Last two chars contain emoji, using copy & paste mode"
                } else {
                    // With Unicode mode disabled, a Unicode character is still accepted here, and
                    // processScanCodeInput then sends it as key events.
                    if (isUnicodeModeDisabled() && KeyMapper.isUnicodeChar(charAt)) {
                        return true
                    }
                    return KeyMapper.isScanCodeChar(charAt)
                }
            } else {
                if (isUnicodeModeDisabled() && KeyMapper.isUnicodeChar(charAt)) {
                    return true
                }
                return KeyMapper.isScanCodeChar(charAt)
            }
            Logger2.debug(str4)
            return false
        }
        Logger2.debug(str3)
        return false
    }

    private fun shouldUseDeleteWorkaround(): Boolean {
        if (AgentHelper.hasExpiredFlag(AppSession.getInstance().getAgentInfo())) {
            return false
        }
        return if (AppConfig.isMacHost && isVersionBelow("5.0.8.3")) {
            true
        } else if (AppConfig.isMacHost) {
            false
        } else isVersionBelow("5.2.24.1")
    }

    private fun isVersionBelow(oldVersion: String): Boolean {
        val agntVer: String = AppSession.getInstance().getAgentInfo().version
        val oldVersions = oldVersion.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val newVersions = agntVer.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (oldVersion == agntVer) {
            return false
        }
        for (i in 0..<Math.max(oldVersions.size, newVersions.size)) {
            val intValue: Int = if (i < oldVersions.size) Integer.valueOf(oldVersions[i]) else 0
            val intValue2: Int = if (i < newVersions.size) Integer.valueOf(newVersions[i]) else 0
            if (intValue != intValue2) {
                // The first differing segment decides: true when the agent's segment is smaller.
                return intValue2 < intValue
            }
        }
        return false
    }

    /**
     * Shares its test with the first check in shouldUseDeleteWorkaround.
     */
    private fun isUnicodeModeDisabled(): Boolean {
        return AgentHelper.hasExpiredFlag(AppSession.getInstance().getAgentInfo())
    }

    /**
     * Sends only the last character of the appended text; a shrink or an unchanged length sends
     * nothing.
     */
    private fun processScanCodeInput(before: String, after: String) {
        val num = after.length - before.length
        Logger2.info("procScanCodeInput - " + after.length + " / " + before.length + " / " + num)
        if (num <= 0) {
            return
        }
        var keyCode: Int
        if (num == 1) {
            val c = after.get(after.length - 1)
            keyCode = KeyMapper.keyCodeOf(c)
            Logger2.debug("inputView.isWinChecked : " + inputView.isWinChecked())
            // With the Win toggle on and key code 40, only a press of 1001 is sent, with no
            // release and no scan code.
            if (inputView.isWinChecked() && keyCode == 40) {
                inputView.keyEventCallback.invoke(1, 1001)
                return
            } else if (!isUnicodeModeDisabled() && KeyMapper.isUnicodeChar(c)) {
                inputView.unicodeEventCallback.invoke(c.toString())
                Logger2.debug("PSY-INPUT1 IndirectInput : " + c)
            } else {
                // A character that needs Shift gets only a Shift press and release around its scan
                // code; the toggled modifiers are then not applied.
                val flag = KeyMapper.needsShift(c)
                if (flag) {
                    inputView.keyEventCallback.invoke(1, 59)
                } else {
                    pressModifiers()
                }
                val scanCodeOf = KeyMapper.scanCodeOf(c)
                inputView.keyEventCallback.invoke(1, scanCodeOf)
                inputView.keyEventCallback.invoke(0, scanCodeOf)
                if (flag) {
                    inputView.keyEventCallback.invoke(0, 59)
                } else {
                    releaseModifiers()
                }
                Logger2.debug("PSY-INPUT1 procScanCodeInput : $keyCode")
            }
        } else {
            // Reached when isScanCodeMode accepted a sentinel-only before with extra zero-width
            // characters in after. Only the last character is sent, as a key or as Unicode text.
            val lastChar = after.get(after.length - 1)
            keyCode = KeyMapper.keyCodeOf(lastChar)
            if (keyCode != 0) {
                if (!KeyMapper.needsShift(lastChar)) {
                    if (inputView.isShiftChecked()) {
                        inputView.sendShiftedKey(KeyMapper.keyCodeOf(lastChar))
                    } else {
                        inputView.keyEventCallback.invoke(1, KeyMapper.keyCodeOf(lastChar))
                        inputView.keyEventCallback.invoke(0, KeyMapper.keyCodeOf(lastChar))
                    }
                } else {
                    inputView.unicodeEventCallback.invoke(lastChar.toString())
                }
            } else {
                inputView.unicodeEventCallback.invoke(lastChar.toString())
            }
            Logger2.debug("PSY-INPUT1 procScanCodeInput : step ; $num, $keyCode")
        }
    }

    private fun stripZeroWidth(text: String): String {
        return Regex("[\\u200B-\\u200D\\uFEFF]").replace(text, "").trim().toString()
    }

    /**
     * Guarantees the sentinel at index 0 when the field holds at most one character, and always
     * leaves previousText equal to the resulting text.
     */
    private fun ensureSentinelText() {
        val text = getEditableText()

        if (text.length <= 1) {
            if (text.isEmpty()) {
                // previousText is set before the edit so that the onTextChanged the edit fires
                // sees no difference and sends nothing.
                previousText = "\u200B"
                text.append(0x200B.toChar())
                return
            } else if (text.toString()[0] != 0x200B.toChar()) {
                previousText = 0x200B.toChar().toString() + text.toString()
                text.insert(0, "\u200B")
                return
            }
        }
        previousText = text.toString()
    }

    /**
     * Only logs; the event is handled by the superclass unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Logger2.debug("dispatchKeyEvent : " + event.keyCode + " / " + event.action + " / " + event.isFunctionPressed + " / " + event.isMetaPressed + " / " + event.isCtrlPressed + " / " + event.isAltPressed)
        Logger2.debug(
            "dispatchKeyEvent metaState : " + event.metaState + " == " + (event.metaState == 65536)
        )

        return super.dispatchKeyEvent(event)
    }

    /**
     * Records the key and shift state for onTextChanged. When InputView's type is not
     * keyboardType, it sends selected key-down events straight to InputView and consumes them, so
     * the IME never sees them.
     */
    override fun dispatchKeyEventPreIme(keyEvent: KeyEvent): Boolean {
        Logger2.debug("sense dispatchKeyEventPreIme : " + keyEvent.unicodeChar.toChar() + " / " + keyEvent.keyCode + " / " + keyEvent.isShiftPressed + " / " + keyEvent.isCtrlPressed + " / " + keyEvent.isAltPressed + " / " + keyEvent.isMetaPressed)
        this.lastKeyCode = keyEvent.keyCode
        isShiftHeld = keyEvent.isShiftPressed || inputView.isShiftChecked()
        if (inputView.getType() != keyboardType) {
            if (keyEvent.action == 0) {
                // The first Ctrl-code press on a Mac host shows the tip and is swallowed instead
                // of being sent.
                if (AppConfig.isMacHost && keyEvent.keyCode == 113 && !mapControlToCmdTipShown) {
                    mapControlToCmdTipShown = true
                    showMapControlToCmdTip?.invoke()
                    showMapControlToCmdTip = null
                    clearText()
                    return true
                }
                // Shift with a letter enters the inner branch without calling sendModifiedKey,
                // because of short-circuiting, so the letter reaches the IME as text. For other
                // keys sendModifiedKey runs here and, if it sent a combination, the else branch
                // clears the field.
                if (keyEvent.isCtrlPressed && keyEvent.isAltPressed && keyEvent.keyCode == 112) {
                    inputView.resetKeyCombine()
                    return true
                } else if ((((keyEvent.isShiftPressed || inputView.isShiftChecked()) && keyCodeToChar(
                        keyEvent.keyCode,
                        false
                    ) != null) || !sendModifiedKey(keyEvent))
                ) {
                    // Function, navigation and the other listed keys are sent as a press and
                    // release and never reach the IME.
                    if (isFunctionKeyCode(keyEvent.keyCode) || keyEvent.keyCode == 111 || keyEvent.keyCode == 66 || keyEvent.keyCode == 21 || keyEvent.keyCode == 22 || keyEvent.keyCode == 19 || keyEvent.keyCode == 20 || (keyEvent.keyCode == 112)) {
                        inputView.keyEventCallback(1, keyEvent.keyCode)
                        inputView.keyEventCallback(0, keyEvent.keyCode)
                        clearText()
                        return true
                    } else if (keyEvent.keyCode == 67) {
                        val text = getText()
                        // With nothing local to delete, the IME would produce no text change, so
                        // the delete key is sent directly.
                        if (text != null && (text.toString() == "\u200B" || text.length == 0 || selectionStart == 0)) {
                            inputView.keyEventCallback(1, this.lastKeyCode)
                            inputView.keyEventCallback(0, this.lastKeyCode)
                            return true
                        }
                    }
                } else {
                    // sendModifiedKey has already sent the combination; the field is cleared so
                    // the IME text and previousText stay in sync.
                    clearText()
                    return true
                }
            }
            return super.dispatchKeyEventPreIme(keyEvent)

        } else {
            return super.dispatchKeyEventPreIme(keyEvent)
        }
    }

    /**
     * Sends the shortcut's key code as a press and release and then still lets the superclass
     * handle it.
     */
    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        Logger2.debug("dispatchKeyShortcutEvent : " + event.keyCode)
        inputView.keyEventCallback.invoke(1, event.keyCode)
        inputView.keyEventCallback.invoke(0, event.keyCode)
        return super.dispatchKeyShortcutEvent(event)
    }

    /**
     * Every path that does not return early diffs currentText against previousText, sends the
     * result, and stores the new text as previousText. Early returns leave previousText untouched
     * unless the branch calls clearText or ensureSentinelText, or stores it as the space key does.
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        currentText = text.toString()
        // previousText is still null while the super constructor sets the initial text
        if (currentText != null && previousText != null) {
            // Both texts empty is the change caused by clearText's clear(); ignoring it sends
            // nothing.
            if (currentText.length == 0 && previousText.length == 0) {
                return
            }
            if (AppSession.getInstance() == null) {
                return
            }
            if (!skipTextChange) {
                skipTextChange = true
                return
            }
            if (getContext() != null && inputView != null) {
                // Keeps only the last character, then switches the type. The delete fires a nested
                // onTextChanged, which this branch cannot re-enter once the type is keyboardType.
                if (shouldUseDeleteWorkaround() && text.length > 0 && !KeyMapper.isScanCodeChar(text[text.length - 1]) && inputView.getType() == alternateType && currentText != newlineMarker) {
                    getEditableText().delete(0, text.length - 1)
                    inputView.setType(keyboardType)
                    return
                }
                // In keyboardType mode only a leading newline is acted on; every other change
                // skips the else-if chain and just updates previousText.
                if (inputView != null && inputView.getType() == keyboardType) {
                    // A newline followed by more text sends the buffered text through
                    // sendUnicodeText; a lone newline is sent as the Enter key.
                    if (currentText.startsWith(newlineMarker) && getText()!!.length > 1) {
                        Logger2.debug("onTextChanged KEYBOARD_UNITCODE : SendText")
                        inputView.sendUnicodeText()
                        inputView.requestEditFocus()
                        clearText()
                        return
                    }
                    if (currentText.startsWith(newlineMarker) && getText()!!.length <= 1) {
                        Logger2.debug("onTextChanged KEYBOARD_UNITCODE : Enterkey")
                        inputView.keyEventCallback.invoke(1, 66)
                        inputView.keyEventCallback.invoke(0, 66)
                        clearText()
                        return
                    }
                } else if (currentText == previousText) {
                    isNotBackSpace = false
                    return
                } else if (isBackspacePressed()) {
                    // The first detected backspace after the flag is set is absorbed: the sentinel
                    // is restored and nothing is sent.
                    if (isNotBackSpace) {
                        ensureSentinelText()
                        isNotBackSpace = false
                        return
                    }
                    inputView.keyEventCallback.invoke(1, 67)
                    inputView.keyEventCallback.invoke(0, 67)
                    ensureSentinelText()
                    return
                } else if (currentText.startsWith(newlineMarker)) {
                    Logger2.debug("onTextChanged : Enterkey")
                    afterEnter = true
                    inputView.keyEventCallback.invoke(1, 66)
                    inputView.keyEventCallback.invoke(0, 66)
                    clearText()
                    return
                } else if (AppConfig.isDisplayCharMode()) {
                    if (lastKeyCode == KeyEvent.KEYCODE_DEL) {
                        inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_DEL)
                        inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_DEL)
                        ensureSentinelText()
                        lastKeyCode = -1
                        return
                    } else if (lastKeyCode == KeyEvent.KEYCODE_SPACE) {
                        inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_SPACE)
                        inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_SPACE)
                        previousText = currentText
                        lastKeyCode = -1
                        return
                    } else if (pendingCommitText.isNotEmpty()) {
                        // The pending commit is sent only when option bit value 4 is set, but it
                        // is cleared either way and the change then completes normally.
                        if ((AppSession.getInstance().optionFlags and 4) != 0) {
                            inputView.displayCharSendEventCallback.invoke(-1, pendingCommitText)
                        }
                        pendingCommitText = ""
                    } else {
                        val charAt = currentText.last().toString()
                        // For Hangul output, the jamo is taken from the physical key. For example,
                        // key 45 gives 'q' and "ㅂ", or with Shift 'Q' and "ㅃ". lastKeyCode is
                        // reset only when a mapping exists.
                        if (Regex("[ㄱ-ㅎㅏ-ㅣ가-힣]").containsMatchIn(charAt)) {
                            val keyChar = keyCodeToChar(lastKeyCode, isShiftHeld)
                            if (keyChar != null && jamoMap.get(keyChar) != null) {
                                inputView.displayCharSendEventCallback.invoke(
                                    -1,
                                    jamoMap.get(keyChar)!!
                                )
                                lastKeyCode = -1
                            }
                        } else {
                            // Held Shift always sends the character as a display character, never
                            // as a scan code.
                            if (isShiftHeld == false && isScanCodeMode(previousText, currentText)) {
                                Logger2.debug("onTextChanged : isScanCodeMode")
                                processScanCodeInput(previousText, currentText)
                            } else {
                                inputView.displayCharSendEventCallback.invoke(
                                    -1,
                                    currentText.last().toString()
                                )
                            }
                            lastKeyCode = -1
                        }
                    }
                } else if (isScanCodeMode(previousText, currentText)) {
                    Logger2.debug("onTextChanged : isScanCodeMode")
                    processScanCodeInput(previousText, currentText)
                } else if (lengthBefore == lengthAfter) {
                    // index 0 holds the zero-width sentinel, so the comparison starts at 1
                    var backCount = 1
                    var startIndex: Int = currentText.length - 1
                    // A one-for-one replacement resends just the last character with one
                    // backspace. Otherwise the first differing index from 1 decides how much is
                    // erased and resent, and with no difference zero backspaces plus the last
                    // character are sent.
                    if (!(lengthBefore == 1 && lengthAfter == 1)) {
                        val length2: Int = currentText.length
                        var index = 1
                        while (true) {
                            if (index >= length2) {
                                backCount = 0
                                break
                            }
                            val next: Int = index + 1
                            val substring: String = if (currentText.length > next) {
                                currentText.substring(index, next)
                            } else {
                                currentText.substring(index)
                            }
                            val substring2: String = if (previousText.length > next) {
                                previousText.substring(index, next)
                            } else {
                                previousText.substring(index)
                            }
                            if (substring2 != substring) {
                                backCount = currentText.length - index
                                startIndex = index
                                break
                            }
                            index = next
                        }
                    }
                    val substring4: String = currentText.substring(startIndex)
                    Logger2.debug("onTextChanged : lengthBefore == lengthAfter : $substring4 backCount : $backCount")
                    inputView.sendBackspaceAndText(backCount, currentText.substring(startIndex))
                } else if (lengthBefore < lengthAfter) {
                    // Any Hangul anywhere in the text selects this branch, not only in the
                    // inserted part.
                    if (Regex("[ㄱ-ㅎㅏ-ㅣ가-힣]").containsMatchIn(currentText)) {
                        val addedCount: Int = currentText.length - 1 - (previousText.length - 1)
                        if (addedCount > 1) {
                            val substring5: String =
                                currentText.substring(currentText.length - addedCount)
                            Logger2.debug("onTextChanged : Hangul cap > 1 : $substring5")
                            val lastIndex = previousText.length - 1
                            val length5 = previousText.length
                            var backCount = 0
                            var index = 1
                            while (true) {
                                if (index >= length5) {
                                    index = lastIndex
                                    backCount = 0
                                    break
                                }
                                val substring6: String =
                                    currentText.substring(index)
                                val substring7: String =
                                    previousText.substring(index)

                                if (substring7 != substring6) {
                                    backCount = previousText.length - index
                                    break
                                }
                                index++
                            }
                            inputView.sendBackspaceAndText(
                                backCount,
                                currentText.substring(index)
                            )
                        } else {
                            // Example: length 4, lengthBefore 1, lengthAfter 2 gives backCount 1
                            // and startIndex 2, so one character is erased and currentText from
                            // index 2 is sent.
                            val length = currentText.length
                            var backCount: Int = lengthAfter - lengthBefore
                            var startIndex: Int = length - (backCount + 1)
                            Logger2.debug("onTextChanged : Hangul cap <= 1 : " + startIndex)
                            if (afterEnter) {
                                backCount = 0
                            }
                            if (startIndex < 0) {
                                backCount = lengthBefore
                                startIndex = 0
                            } else if (startIndex == 0) {
                                val cArr = currentText.toCharArray()
                                val cArr2 = CharArray(cArr.size - 1)
                                currentText.toCharArray(cArr2, 0, 1, cArr.size)
                                currentText = String(cArr2)
                            }
                            inputView.sendBackspaceAndText(
                                backCount,
                                currentText.substring(startIndex)
                            )
                        }
                    } else {
                        var lastIndex: Int = previousText.length - 1
                        var index = 0
                        var backCount = 0
                        if (lastIndex >= 0) {
                            val length7: Int = previousText.length
                            while (true) {
                                if (index >= length7) {
                                    index = lastIndex
                                    backCount = 0
                                    break
                                }
                                val charAt = currentText.get(index)
                                if (previousText.get(index) != charAt) {
                                    backCount = previousText.length - index
                                    break
                                }
                                index++
                                lastIndex = index
                            }
                        }
                        Logger2.debug(
                            "onTextChanged : backCount : " + backCount + " subStringIndex : " + index + " lengthBefore < lengthAfter : " + previousText.length
                        )
                        Logger2.debug(
                            "onTextChanged : backCount : " + backCount + " lengthBefore < lengthAfter : " + currentText.substring(
                                index
                            )
                        )
                        inputView.sendBackspaceAndText(
                            backCount,
                            currentText.substring(index)
                        )
                        // When the inserted text ends in a compose key per KeyMapper, the field is
                        // force-cleared after sending.
                        if (KeyMapper.isComposeKey(currentText.get(currentText.length - 1))) {
                            inputView.clearEditTextForced()
                        }
                    }
                } else {
                    val count = countRemovedChars(previousText, currentText)
                    Logger2.debug(
                        "onTextChanged : backCount : " + count + " lengthBefore > lengthAfter : " + getAppendedText(
                            currentText, previousText
                        )
                    )
                    inputView.sendBackspaceAndText(count, getAppendedText(currentText, previousText))
                }
                afterEnter = false
                // Stored from the parameter, so trimming currentText above does not affect the
                // next diff. The superclass callback runs only on this path.
                previousText = text.toString()
                super.onTextChanged(text, start, lengthBefore, lengthAfter)
            }
        }
    }

    /**
     * Must be called before any key or text handling. It sets every focus direction to the same
     * view and installs the sentinel, which also sets previousText.
     */
    fun setCanvas(inputView: InputView) {
        this.inputView = inputView
        setNextFocusDownId(R.id.editsendtext)
        setNextFocusLeftId(R.id.editsendtext)
        setNextFocusRightId(R.id.editsendtext)
        setNextFocusUpId(R.id.editsendtext)
        ensureSentinelText()
    }
}
