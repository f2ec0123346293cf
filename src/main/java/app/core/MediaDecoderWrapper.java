/*
 * Adapts VideoDecoder to codecs that hand out buffers by index. Buffers are fetched on each call
 * from the inherited codec, so the refresh and setup hooks do nothing, and the decoder name comes
 * from the platform codec list.
 */
package app.core;

import android.annotation.TargetApi;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.nio.ByteBuffer;

import unnamed.VideoDecoder;

/**
 *
 * Media Decoder class using {@link android.media.MediaCodecList} class.
 *
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaDecoderWrapper extends VideoDecoder {
    @Override
    protected void refreshOutputBuffers() {
    }

    @Override
    protected void initBuffers() {
    }

    /**
     *
     * {@inheritDoc}
     *
     * Use the {@link android.media.MediaCodecList} class to find the decoder.
     *
     */
    @Override
    protected String findDecoderName(final MediaFormat mediaFormat) {
        // Searches all codecs, not just the regular ones; the result is null when no decoder
        // matches the format.
        return new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(mediaFormat);
    }

    @Override
    protected ByteBuffer getInputBuffer(int index) {
        return codec.getInputBuffer(index);
    }

    @Override
    protected ByteBuffer getOutputBuffer(int index) {
        return codec.getOutputBuffer(index);
    }
}
