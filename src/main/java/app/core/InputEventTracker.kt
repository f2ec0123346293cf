package app.core

/**
 * Notes the viewer's input events that are sent without a key or touch: the time of the last
 * mouse-wheel event.
 */
object InputEventTracker {
    @Volatile
    var lastWheelTime: Long = 0L
        private set

    fun onMouseWheel() {
        lastWheelTime = System.currentTimeMillis()
    }
}
