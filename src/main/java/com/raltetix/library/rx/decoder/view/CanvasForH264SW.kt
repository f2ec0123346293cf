package com.raltetix.library.rx.decoder.view

import android.content.Context
import android.media.AudioFormat
import com.raltetix.jni.HXEngine
import com.raltetix.jni.HXEngineFormat

/**
 * The H.264 canvas decoded in software (RSHXEngine_yuv) to RGB frames, which the renderer draws;
 * view state and drawing as in CanvasForH264HW.
 */
class CanvasForH264SW(context: Context) : CanvasForH264HW(context, true) {

    private var engine: HXEngine? = null
    private var rgb = ByteArray(0)

    /** A new screen size starts a new decoder for frames of that size. */
    override fun setViewSize(width: Int, height: Int) {
        super.setViewSize(width, height)
        engine?.nativeDecoderDestory()
        val format = HXEngineFormat()
        format.setInteger(HXEngineFormat.VIDEO_WIDTH, width)
        format.setInteger(HXEngineFormat.VIDEO_HEIGHT, height)
        // The engine also reads the sound settings; the RX session's sound goes another way.
        format.setInteger(HXEngineFormat.SOUND_CLIENT_SAMPLE_RATE, 44100)
        format.setInteger(HXEngineFormat.SOUND_CLIENT_CHANNEL_CONFIG, AudioFormat.CHANNEL_OUT_MONO)
        rgb = ByteArray(width * height * 3)
        engine = HXEngine().apply { createDecoder(format, false, false) }
    }

    /** As the hardware canvas closes its decoder, the software one destroys its engine. */
    override fun onPause() {
        super.onPause()
        engine?.nativeDecoderDestory()
        engine = null
    }

    override fun decodeFrame(videoData: ByteArray, length: Int) {
        val engine = engine ?: return
        engine.receiveData(videoData, length, HXEngine.VIDEO_DATA)
        if (engine.getNativeRGBData(rgb)) {
            renderer.setFrame(rgb, screenWidth, screenHeight)
            requestRender()
        }
    }
}
