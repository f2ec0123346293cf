/*
 * An image view that acts as a pressable button: raw touches set or clear its pressed state, then
 * go to a GestureDetector whose listener tells single taps from double taps. A confirmed single
 * tap calls clickCallback with false, while a double tap only clears the pressed state.
 * clickCallback must be assigned before the first confirmed single tap.
 */
package com.raltetix.rx.remote.view.cursor

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.core.Logger2

class CursorButtonLayout : AppCompatImageView {

    var gestureDetector: GestureDetector = GestureDetector(context, CursorGestureListener())
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException inside onSingleTapConfirmed.
     */
    lateinit var clickCallback: ((isLong: Boolean) -> Unit)
    var isMouseLeftClick: Boolean = true

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Logger2.log("MouseEvent onTouchEvent Mouse !!!!")
        // Masking strips the pointer-index bits so multi-touch actions match the base constants; 0
        // is ACTION_DOWN.
        when (event.action and MotionEvent.ACTION_MASK) {
            0 -> isPressed = true // onDown
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> isPressed =
                false //onUp
        }
        // Because onDown returns true, the detector claims the gesture and this view keeps
        // receiving the rest of its events.
        return gestureDetector.onTouchEvent(event)
    }

    var oldMouseClickTime: Long = 0

    private inner class CursorGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            isPressed = true
            return true
        }

        /**
         * This fires only after the double-tap timeout passes with no second tap, so each single
         * click reaches clickCallback with that delay.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickCallback(false)

            isPressed = false
            return true
        }

        /**
         * A double tap never reaches clickCallback.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            Logger2.log("MouseEvent onDoubleTap Mouse !!!!")
            isPressed = false

            return true
        }
    }
}
