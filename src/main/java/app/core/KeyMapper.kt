package app.core

import android.view.KeyCharacterMap
import android.view.KeyEvent

/**
 * Which characters the RX keyboard types on the remote computer as Android key codes, and with
 * which key; the others go as unicode text.
 */
object KeyMapper {

    private val keyMap: KeyCharacterMap by lazy { KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD) }

    private fun keyEvents(c: Char): Array<KeyEvent> = keyMap.getEvents(charArrayOf(c)) ?: emptyArray()

    /** Printable ASCII and the line break are typed as keys. */
    fun isScanCodeChar(c: Char): Boolean = c == '\n' || c in ' '..'~'

    fun isUnicodeChar(c: Char): Boolean = c.code > 0x7f

    /** The key that types the character (Shift aside); 0 when no key types it. */
    fun keyCodeOf(c: Char): Int = keyEvents(c).firstOrNull { !KeyEvent.isModifierKey(it.keyCode) }?.keyCode ?: 0

    fun scanCodeOf(c: Char): Int = keyCodeOf(c)

    fun needsShift(c: Char): Boolean = keyEvents(c).any { it.keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || it.isShiftPressed }

    /** Hangul jamo and syllables, which the input method keeps composing. */
    fun isComposeKey(c: Char): Boolean = c in '\u1100'..'\u11FF' || c in '\u3131'..'\u318E' || c in '\uAC00'..'\uD7A3'
}
