package app.core

/**
 * Actions of the mobile viewer's navigation keys and drawing tools.
 */
enum class KeyAction {
    ERASER,
    APP_SWITCH,
    BACK,
    HOME,
    NOTIFY,
    EXIT,
    CLOSE,
    POINTER,
    DRAW
}
