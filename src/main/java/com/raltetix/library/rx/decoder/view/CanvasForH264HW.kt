package com.raltetix.library.rx.decoder.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import app.core.Logger2
import app.core.Renderer
import app.core.ScaleAdjustType
import unnamed.VideoDecoder
import kotlin.math.max
import kotlin.math.min

/**
 * The H.264 canvas decoded by the platform's MediaCodec onto the renderer's SurfaceTexture. The
 * remote screen is a quad of half height scale and half width scale * screen ratio, moved by
 * translateX/Y in GL space (y from -1 to 1, x from -orthoWidth/2 to orthoWidth/2).
 */
open class CanvasForH264HW @JvmOverloads constructor(context: Context, software: Boolean = false) : CanvasForH264(context) {

    final override val renderer = Renderer(!software)

    /** Message 1 hides the pointer, 500 ms after the last pointer move. */
    final override val uiHandler = Handler(Looper.getMainLooper()) {
        if (it.what == 1) {
            renderer.setPointerVisible(false)
            requestRender()
        }
        true
    }

    override var translateX = 0f
    override var translateY = 0f
    override var scale = 1f
    override var minScale = 1f
    override var startScreenFix = 0
    override var orthoWidth = 2f
    override var currentHeight = 0
    override var surfaceViewWidth = 0
    override var surfaceViewHeight = 0

    /** The remote screen in pixels, from setViewSize. */
    protected var screenWidth = 0
    protected var screenHeight = 0

    private var decoder: VideoDecoder? = null
    private var decoderSurface: Surface? = null

    init {
        setEGLContextClientVersion(2)
        renderer.onSurfaceTexture = { texture ->
            texture.setOnFrameAvailableListener { requestRender() }
            val oldSurface = decoderSurface
            decoderSurface = Surface(texture)
            startDecoder()
            oldSurface?.release()
        }
        setRenderer(renderer)
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    private fun startDecoder() {
        val surface = decoderSurface ?: return
        try {
            decoder?.close()
            decoder = null
            // The codec takes the real size from the stream; the size given here is a hint.
            decoder = VideoDecoder.create().apply {
                setSurface(surface)
                configure(if (screenWidth > 0) screenWidth else 1920, if (screenHeight > 0) screenHeight else 1080)
            }
        } catch (e: Exception) {
            Logger2.error("H.264 decoder failed", e)
        }
    }

    override fun decodeFrame(videoData: ByteArray, length: Int) {
        decoder?.decode(videoData, length)
    }

    override fun onPause() {
        super.onPause()
        decoder?.close()
        decoder = null
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        super.surfaceChanged(holder, format, w, h)
        post { onSurfaceSizeChanged(w, h) }
    }

    private val halfWidth get() = scale * getScreenRatio()

    override fun getScreenRatio(): Float = if (screenHeight > 0) screenWidth.toFloat() / screenHeight else 16f / 9f

    override fun getFitScale(): Float = min(1f, orthoWidth / 2f / getScreenRatio())

    override fun getMaxScale(): Float = 8f

    override fun getAdjustedZoom(adjustType: ScaleAdjustType): Float = when (adjustType) {
        ScaleAdjustType.FIT_SCREEN -> getFitScale()
        ScaleAdjustType.FIT_WIDTH -> orthoWidth / 2f / getScreenRatio()
        ScaleAdjustType.FIT_HEIGHT -> 1f
    }

    /** The translation that puts the screen's left edge on the view's left edge at that zoom. */
    override fun getAdjustedOffsetX(adjustType: ScaleAdjustType): Float =
        max(0f, getAdjustedZoom(adjustType) * getScreenRatio() - orthoWidth / 2f)

    /** The translation that puts the screen's top edge on the view's top edge at that zoom. */
    override fun getAdjustedOffsetY(adjustType: ScaleAdjustType): Float = -max(0f, getAdjustedZoom(adjustType) - 1f)

    override fun viewXToGlX(viewX: Int): Float = viewX * orthoWidth / max(1, surfaceViewWidth) - orthoWidth / 2f

    override fun viewYToGlY(viewY: Int): Float = 1f - 2f * viewY / max(1, surfaceViewHeight)

    override fun viewXToSurfaceX(viewX: Int): Int = ((viewXToGlX(viewX) - translateX) / halfWidth + 1f).times(screenWidth / 2f).toInt()

    override fun viewYToSurfaceY(viewY: Int): Int = (1f - (viewYToGlY(viewY) - translateY) / scale).times(screenHeight / 2f).toInt()

    override fun toSurfacePixel(value: Int): Int = (value * screenWidth * orthoWidth / (2f * halfWidth * max(1, surfaceViewWidth))).toInt()

    override fun isXInsideScreen(x: Int): Boolean = viewXToSurfaceX(x) in 0 until screenWidth

    override fun isYInsideScreen(y: Int): Boolean = viewYToSurfaceY(y) in 0 until screenHeight

    override fun resetView() {
        minScale = getFitScale()
        scale = minScale
        updateRendererState(true)
    }

    override fun updateRendererState(resetTranslate: Boolean) {
        if (resetTranslate) {
            translateX = 0f
            translateY = 0f
        }
        adjustWithinView()
    }

    override fun adjustWithinView() {
        val boundX = max(0f, halfWidth - orthoWidth / 2f)
        val boundY = max(0f, scale - 1f)
        translateX = translateX.coerceIn(-boundX, boundX)
        translateY = translateY.coerceIn(-boundY, boundY)
        renderer.setView(translateX, translateY, halfWidth, scale, orthoWidth)
        requestRender()
    }

    override fun resizeForKeyboard(height: Int, isShowSpecialKeyboard: Boolean) {
        onSurfaceSizeChanged(surfaceViewWidth, height)
    }

    override fun resize(width: Int, height: Int) {
        onSurfaceSizeChanged(width, height)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        surfaceViewWidth = width
        surfaceViewHeight = height
        orthoWidth = 2f * width / max(1, height)
        minScale = getFitScale()
        scale = max(scale, minScale)
        adjustWithinView()
    }

    /** The remote screen's size in pixels. */
    override fun setViewSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        resetView()
    }

    override fun setTouchPointerBitmap(bitmap: Bitmap) {
        renderer.pointerSize = bitmap.width
    }

    override fun requestViewRender() {
        requestRender()
    }

    override fun onViewPause() {
        onPause()
    }
}
