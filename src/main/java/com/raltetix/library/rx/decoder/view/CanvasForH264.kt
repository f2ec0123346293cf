/*
 * An abstract GLSurfaceView that declares what a view showing decoded H.264 video must supply: pan
 * and zoom state, a renderer and UI Handler, conversions from view to GL and surface coordinates,
 * scale limits, resize hooks and frame decoding. It holds no logic itself, and every member except
 * the two constructors is abstract.
 */
package com.raltetix.library.rx.decoder.view

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Handler
import android.util.AttributeSet
import app.core.ScaleAdjustType

abstract class CanvasForH264 : GLSurfaceView {
    /**
     * translateX, translateY and scale are mutable pan and zoom state, and minScale is the lower
     * bound that subclasses define for scale.
     */
    abstract var translateX: Float
    abstract var translateY: Float
    abstract var scale: Float
    abstract var minScale: Float

    abstract var startScreenFix: Int
    abstract var orthoWidth: Float
    abstract var currentHeight: Int

    // Named in full: inside a GLSurfaceView, Renderer alone means GLSurfaceView.Renderer.
    abstract val renderer: app.core.Renderer
    abstract val uiHandler: Handler

    abstract val surfaceViewHeight: Int
    abstract val surfaceViewWidth: Int

    /**
     * Both constructors only forward to GLSurfaceView, and the AttributeSet form is the one used
     * when the view is inflated from layout XML.
     */
    constructor(context: Context) : super(context){}
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){}

    abstract fun getAdjustedOffsetY(adjustType: ScaleAdjustType): Float
    abstract fun getAdjustedOffsetX(adjustType: ScaleAdjustType): Float
    abstract fun getAdjustedZoom(adjustType: ScaleAdjustType): Float

    /**
     * Maps a view coordinate into GL space as a Float, while the next pair maps into surface
     * pixels as an Int.
     */
    abstract fun viewYToGlY(viewY: Int): Float
    abstract fun viewXToGlX(viewX: Int): Float

    abstract fun viewYToSurfaceY(viewY: Int): Int
    abstract fun viewXToSurfaceX(viewX: Int): Int

    abstract fun toSurfacePixel(value: Int): Int

    abstract fun isXInsideScreen(x: Int):Boolean
    abstract fun isYInsideScreen(y: Int):Boolean

    abstract fun getMaxScale():Float
    abstract fun getFitScale():Float


    abstract fun resetView()

    abstract fun updateRendererState(resetTranslate: Boolean)

    /** Keeps the translation inside the bounds the current scale allows and redraws. */
    abstract fun adjustWithinView()

    abstract fun resize(width: Int, height: Int)

    abstract fun getScreenRatio() : Float

    abstract fun resizeForKeyboard(height: Int, isShowSpecialKeyboard: Boolean)

    abstract fun onSurfaceSizeChanged(width: Int, height: Int)

    abstract fun setViewSize(width: Int, height: Int)

    abstract fun setTouchPointerBitmap(bitmap: Bitmap)

    /**
     * length is passed apart from the array, so it may be smaller than videoData.size.
     */
    abstract fun decodeFrame(videoData: ByteArray, length: Int)

    abstract fun requestViewRender()
    abstract fun onViewPause()

}
