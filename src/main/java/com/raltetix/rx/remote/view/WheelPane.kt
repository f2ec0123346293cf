/*
 * Draws one of four wheel bitmaps centered at the top of the view and plays a short frame
 * animation when a vertical swipe ends. The touch listener reports each event through wheelEvent,
 * picks a direction on ACTION_UP and starts animateUp or animateDown. Each animation runs on its
 * own thread, which first joins the previous one, then swaps currentBitmap and asks for redraws
 * through requestFrame. requestFrame posts to the main looper, so onDraw runs on the UI thread.
 * wheelEvent is lateinit and must be assigned before the first touch.
 */
package com.raltetix.rx.remote.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.core.Logger2
import raltetix.AndroidViewer.R

class WheelPane : View, GestureDetector.OnGestureListener {

    companion object {
        private const val WHEEL_SIZE = 43.0f
        private const val SCROLL_SPEED = 2.8f
        /**
         * The animation loops break once frame exceeds this value, so frames 0 to 11 each post a
         * redraw while frame 12 only assigns a bitmap without posting.
         */
        private const val FRAME_COUNT = 12
        private const val FRAME_DELAY_MS = 50
    }

    lateinit var wheel1: Bitmap
    lateinit var wheel2: Bitmap
    lateinit var wheel3: Bitmap
    lateinit var wheel4: Bitmap
    @Volatile
    private var currentBitmap: Bitmap? = null
    private var wheelView: ImageView? = null

    var gestureScanner: GestureDetector? = null

    private val itemSpacing = 12

    private var downY = 0f
    private var moveY = 0f
    private var upY = 0f

    /**
     * Receives -1 for every touch event, then 0 after a downward swipe or 1 after an upward one.
     */
    lateinit var wheelEvent: (Int) -> Unit

    private var frame = 0
    private var frameReady = false
    /**
     * The most recently started animation thread; each new animation captures it as prev and joins
     * it, so animations play one after another.
     */
    private var animThread: Thread? = null
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is reused for every posted redraw.
     */
    private val frameCallback = Runnable { invalidateView() }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    lateinit var paint: Paint

    private fun setupTouchListener() {
        // Returning true consumes every event, so ACTION_UP reaches this listener; the
        // GestureDetector sees each event afterwards, but its callbacks all return false.
        setOnTouchListener { v, e ->
            wheelEvent(-1)

            when (e.action) {

                MotionEvent.ACTION_DOWN -> {
                    downY = e.y
                    wheelView?.setPressed(true)

                    Logger2.log("WheelPane ACTION_DOWN")
                    Logger2.log("WheelPane ACTION_DOWN e.getX() : " + e.x)
                    Logger2.log("WheelPane ACTION_DOWN e.getY() : " + e.y)
                }

                MotionEvent.ACTION_UP -> {
                    upY = e.y
                    Logger2.log("WheelPane ACTION_UP e.getX() : " + e.x)
                    Logger2.log("WheelPane ACTION_UP e.getY() : " + e.y)
                    // A swipe must move more than 5 pixels. For example, down at 100 and up at 120
                    // gives 20, a downward swipe, so 0 is reported and animateDown runs; a move of
                    // 5 or less reports nothing further.
                    if (upY - downY > 5) {
                        wheelEvent(0)
                        animateDown()
                    } else if (downY - upY > 5) {
                        wheelEvent(1)
                        animateUp()
                    }
                    wheelView?.setPressed(false)

                    Logger2.log("WheelPane ACTION_UP")
                }

                MotionEvent.ACTION_MOVE -> {
                    Logger2.log("WheelPane ACTION_MOVE")

                }
            }
            // Non-null here because init creates the detector during construction, before any
            // touch can arrive.
            gestureScanner!!.onTouchEvent(e)
            true
        }
    }

    private fun calculateWheelX(index: Int, size: Int): Int {
        val remainder = size % 2
        val startX = width / 2 - (size / 2 - index) * itemSpacing + itemSpacing / 2
        return startX
    }

    /**
     * Order matters: loadWheelBitmaps sets currentBitmap before the first onDraw, which
     * dereferences it with !!.
     */
    private fun init() {
        paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true

        setupTouchListener()
        loadWheelBitmaps()
        gestureScanner = GestureDetector(this)
    }

    private fun loadWheelBitmaps() {
        wheel1 = BitmapFactory.decodeResource(resources, R.drawable.img_scroll_animation_up01)
        wheel2 = BitmapFactory.decodeResource(resources, R.drawable.img_scroll_animation_up02)
        wheel3 = BitmapFactory.decodeResource(resources, R.drawable.img_scroll_animation_up03)
        wheel4 = BitmapFactory.decodeResource(resources, R.drawable.img_scroll_animation_up04)
        currentBitmap = wheel1
    }

    private fun invalidateView() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width
        // Centers the bitmap horizontally; with width 200 and a 60-pixel bitmap, x is 70. A null
        // source rect draws the whole bitmap, and the destination matches its size, so it is not
        // scaled.
        val x = (w - currentBitmap!!.width) / 2
        val srcRect: Rect? = null // this can be null or a Rect
        val destRect = Rect(x, 0, x + currentBitmap!!.width, currentBitmap!!.height) // this must be a Rect
        canvas.drawBitmap(currentBitmap!!, srcRect, destRect, paint)

    }

    // Cycles through the four wheel images; the frame flagged ready is shown without delay.
    private fun animateUp() {
        val t = object : Thread() {
            private var prev: Thread? = animThread
            override fun run() {
                // Waits for the previous animation to finish before resetting the shared frame
                // counter, then drops the reference.
                prev?.join()
                prev = null
                frame = 0
                while (true) {
                    frameReady = false
                    // Up order is wheel1, wheel2, wheel3, wheel4. The wheel2 step sets frameReady,
                    // which skips the sleep, so the 12 posted frames take nine 50 ms sleeps, about
                    // 450 ms, and frame 12 leaves wheel1 assigned.
                    when (frame % 4) {
                        0 -> currentBitmap = wheel1
                        1 -> {
                            currentBitmap = wheel2
                            frameReady = true
                        }
                        2 -> currentBitmap = wheel3
                        3 -> currentBitmap = wheel4
                    }
                    frame++
                    if (frame > FRAME_COUNT) break
                    this@WheelPane.requestFrame()
                    try {
                        // Any exception from sleep, including interruption, is swallowed and the
                        // loop continues.
                        if (!frameReady) Thread.sleep(FRAME_DELAY_MS.toLong())
                    } catch (e: Exception) {
                    }

                }
            }
        }
        animThread = t
        t.start()
    }

    private fun animateDown() {
        val t = object : Thread() {
            private var prev: Thread? = animThread
            override fun run() {
                prev?.join()
                prev = null
                frame = 0
                while (true) {
                    frameReady = false
                    // Down plays the images in reverse, wheel4 to wheel1. Here the wheel2 step
                    // skips the sleep, and frame 12 leaves wheel4 assigned without a posted
                    // redraw.
                    when (frame % 4) {
                        0 -> currentBitmap = wheel4
                        1 -> currentBitmap = wheel3
                        2 -> {
                            currentBitmap = wheel2
                            frameReady = true
                        }
                        3 -> currentBitmap = wheel1
                    }
                    frame++
                    if (frame > FRAME_COUNT) break
                    this@WheelPane.requestFrame()
                    try {
                        if (!frameReady) {
                            Thread.sleep(FRAME_DELAY_MS.toLong())
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        }
        animThread = t
        t.start()
    }

    fun requestFrame() {
        // Posting through the main-looper Handler lets animation threads request a redraw, while
        // invalidate itself runs on the main thread.
        uiHandler.post(frameCallback)
    }

    /**
     * Every GestureDetector callback reports the event as not handled and does nothing; all touch
     * handling happens in the touch listener.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }
}
