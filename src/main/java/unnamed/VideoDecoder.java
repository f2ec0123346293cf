package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import app.core.Logger2;
import app.core.MediaDecoderWrapper;

/**
 * Decodes the H.264 frames of a session with the platform's MediaCodec and renders them onto a
 * surface. Subclasses find the codec and reach its buffers.
 */
public abstract class VideoDecoder {
    private static final String MIME = "video/avc";
    private static final long TIMEOUT_US = 10000;

    protected MediaCodec codec;
    private Surface surface;
    private volatile boolean running;
    private Thread outputThread;

    public static VideoDecoder create() throws DecoderException {
        return new MediaDecoderWrapper();
    }

    protected abstract void refreshOutputBuffers();

    protected abstract void initBuffers();

    protected abstract String findDecoderName(MediaFormat mediaFormat);

    protected abstract ByteBuffer getInputBuffer(int index);

    protected abstract ByteBuffer getOutputBuffer(int index);

    /** The surface the next configure renders onto. */
    public void setSurface(Surface surface) throws DecoderException {
        if (surface != null && !surface.isValid()) {
            throw new DecoderException("surface is not valid");
        }
        this.surface = surface;
    }

    /** Starts a decoder for frames of width x height; a running one is closed first. */
    public void configure(int width, int height) throws DecoderException {
        close();
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        String name = findDecoderName(format);
        if (name == null) {
            throw new DecoderException("no decoder for " + format);
        }
        try {
            codec = MediaCodec.createByCodecName(name);
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (Exception e) {
            throw new DecoderException(e);
        }
        initBuffers();
        running = true;
        outputThread = new Thread(this::drainOutput, "video-decoder");
        outputThread.start();
    }

    /** Queues one encoded frame; does nothing until configured. */
    public void decode(byte[] data, int length) {
        MediaCodec c = codec;
        if (!running || c == null) {
            return;
        }
        try {
            int index = c.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer buffer = getInputBuffer(index);
                buffer.clear();
                buffer.put(data, 0, length);
                c.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, 0);
            }
        } catch (IllegalStateException e) {
            Logger2.error("decode failed", e);
        }
    }

    private void drainOutput() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        MediaCodec c = codec;
        while (running) {
            try {
                int index = c.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    c.releaseOutputBuffer(index, surface != null);
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    refreshOutputBuffers();
                }
            } catch (IllegalStateException e) {
                Logger2.error("decoder output failed", e);
                running = false;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops and releases the decoder. */
    public void close() {
        running = false;
        Thread t = outputThread;
        outputThread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        MediaCodec c = codec;
        codec = null;
        if (c != null) {
            try {
                c.stop();
            } catch (IllegalStateException e) {
                Logger2.error("decoder stop failed", e);
            }
            c.release();
        }
    }
}
