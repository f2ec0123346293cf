package app.core

/** How the H.264 canvas fits the remote screen into the view: whole, by its width or by its height. */
enum class ScaleAdjustType {
    FIT_SCREEN,
    FIT_WIDTH,
    FIT_HEIGHT
}
