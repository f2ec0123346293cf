package app.core

/**
 * One tutorial page: its layout and, where the layout shows them, the picture, title and text;
 * isLast marks the page with the start button.
 */
class TutorialItem(
    val layoutId: Int,
    val imageRes: Int = 0,
    val titleRes: Int = 0,
    val descRes: Int = 0,
    val isLast: Boolean = false
)
