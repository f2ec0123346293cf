/*
 * Adapts an inherited canvas to a remote-screen view interface. Coordinate conversion, hit
 * testing, refresh, release and visible height are passed to inherited helpers. Pans and zooms
 * change the inherited translation and scale, then rebuild the matrix. The stored last touch point
 * turns absolute touch positions into relative moves, so setTouchStart must run before a drag's
 * first moveTo. Zoom factors are multiplied together and applied only once they differ enough from
 * one.
 */
package com.raltetix.rx.remote.view

import android.content.Context
import android.util.AttributeSet
import com.raltetix.library.rx.decoder.view.CanvasForH264
import com.raltetix.remoteview.view.RemoteScreenView
import app.core.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RemoteCanvasView : CanvasForH264, RemoteScreenView {

    private var lastTouchX = 0
    private var lastTouchY = 0
    /**
     * Product of zoom factors not yet applied; it returns to 1 after each applied step or on
     * resetPendingScale.
     */
    private var pendingScale = 1f

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun refreshView() {
        refresh()
    }

    override fun toRemoteX(viewX: Int) = convertX(viewX)

    override fun isInsideRemoteScreen(x: Int, y: Int): Boolean {
        return isInsideY(y) && isInsideX(x)
    }

    override fun moveTo(i2: Int, j2: Int) {
        // Delta from the previous point; for example, a touch start at 100 and a move to 130 shift
        // by 30.
        moveBy(i2 - lastTouchX, j2 - lastTouchY)

        lastTouchX = i2
        lastTouchY = j2
    }

    override fun isTranslated(): Boolean {
        TODO("Not yet implemented")
    }

    override fun setTouchStart(i2: Int, j2: Int) {
        lastTouchX = i2
        lastTouchY = j2
    }

    override fun scaleBy(f1: Float) {
        pendingScale *= f1

        // Small factors are accumulated until the change exceeds the threshold
        if (abs(pendingScale - 1.0f) > 0.01f) {
            // Example: scale 2 with pendingScale 1.5 gives 3; the result is clamped between
            // minScale and 8.
            setScale(max(minScale, min(scale * pendingScale, 8.0f)))
            pendingScale = 1.0f
            updateMatrix()
        }
        Logger.debug("Accurate scale = $pendingScale")
    }

    override fun toRemoteY(viewY: Int) = convertY(viewY)

    override fun fitToScreen() {
        scale = minScale.toFloat()
        applyScale(true)
    }

    override fun onFrameData(data: ByteArray, i: Int) {
    }

    override fun showPointer(i: Int, i1: Int) {
        renderer.setPointerPosition(toOrthoX(i), toOrthoY(i1))
        renderer.setPointerVisible(true)

        // Restart the delayed message 1
        if (uiHandler.hasMessages(1)) {
            uiHandler.removeMessages(1)
        }

        // Any earlier message 1 was removed above, so only one stays pending, firing 500 ms after
        // the latest call.
        uiHandler.sendEmptyMessageDelayed(1, 500L)
    }

    override fun moveBy(i: Int, i1: Int) {
        val f1 = toOrthoX(i)
        val f2 = toOrthoY(i1)
        val f3 = f1 + orthoWidth / 2.0f

        translateX += f3
        translateY -= (2.0f - (f2 + 1.0f))

        updateMatrix()
    }

    fun releaseCanvas() {
        release()
    }

    override fun showOriginalSize() {
        scale = 1.0f
        applyScale(true)
    }

    override fun resetPendingScale() {
        pendingScale = 1.0f
    }

    override fun setRemoteSize(i: Int, i1: Int) {

    }

    override fun onSoundInfo(hxSoundInfo: ByteArray) {
    }

    override fun canScroll(direction: RemoteScreenView.Direction): Boolean {
        val result = when (direction) {
            // Each case is true once the translation has reached that direction's limit, e.g.
            // scale 2 and orthoWidth 2 give a limit of 1; negation allows scrolling only before
            // it.
            RemoteScreenView.Direction.LEFT -> translateX >= abs(scale - orthoWidth / 2.0f)
            RemoteScreenView.Direction.RIGHT -> translateX <= -abs(scale - orthoWidth / 2.0f)
            RemoteScreenView.Direction.UP -> translateY <= -abs(scale - 1.0f)
            RemoteScreenView.Direction.DOWN -> translateY >= abs(scale - 1.0f)
        }
        return result.not()
    }

    override fun onScreenData(data: ByteArray, i: Int) {
    }

    override fun getViewHeight(): Int {
       return height
    }

    override fun getViewWidth(): Int {
        return width
    }

    override fun setDrawingRun(value: Boolean) {
    }

    override fun setDropFrameBeforeIntoKeyFrame(drop: Boolean) {
    }

    override fun setOnRendererListener(onRendererListener: RemoteScreenView.OnRendererListener) {
    }

    override fun setVisibleHeight(i: Int) {
        // The visible height changes only when the new height differs from the stored one.
        if (currentHeight != i) {
            changeVisibleHeight(i, false)
        }
        currentHeight = i
    }
}
