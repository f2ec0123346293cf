package app.core

/**
 * One choice in the RX session's quick menu as its handlers get it: the item's id, the checked state
 * of a toggle and the value of a setting such as the mouse sensitivity.
 */
open class QuickMenuAction(private val id: Int, private val checked: Boolean = false, val value: Int? = null) {
    fun actionId(): Int = id

    fun enabled(): Boolean = checked
}
