/*
 * Plays a stream of Opus packets through an AudioTrack. start3 builds a mono 16-bit PCM track at
 * the current sample rate and starts a thread that sets up the decoder, starts the track, then
 * takes packets from a bounded queue, decodes each and writes the PCM to the track. Callers feed
 * packets with enqueuePacket, end the thread with stop, and free the track separately with
 * releaseTrack. The sample rate must be set before start3, since the track, decoder setup and
 * frame size all read it then.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.theeasiestway.opus.Opus;
import com.theeasiestway.opus.OpusConstants;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays Opus encoded audio data using Android's AudioTrack.
 * Handles audio decoding in a background thread.
 */
public final class OpusAudioPlayer {
    @NonNull
    private final Opus opusDecoder = new Opus();
    /**
     * Holds at most 10 packets; enqueuePacket blocks while it is full.
     */
    @NonNull
    private final ArrayBlockingQueue<byte[]> packetQueue = new ArrayBlockingQueue<>(10);
    @Nullable
    private AudioTrack audioTrack;
    @Nullable
    private Thread playbackThread;
    @NonNull
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Used for the track format, the decoder rate and the frame size.
     */
    private int sampleRate = 24000;

    /**
     * Rates other than the four listed fall back to the default decoder rate, while the track
     * keeps the raw value; 44100, for example, takes the default branch.
     */
    private final OpusConstants.Rate mapSampleRate(int rate) {
        switch (rate) {
            case 48000:
                return OpusConstants.Rate.Companion.rate48000();
            case 24000:
                return OpusConstants.Rate.Companion.rate24000();
            case 16000:
                return OpusConstants.Rate.Companion.rate16000();
            case 12000:
                return OpusConstants.Rate.Companion.rate12000();
            default:
                return OpusConstants.Rate.Companion.defaultRate();
        }
    }

    private final void createAudioTrack() {
        Logger2.log("sampleRate : " + sampleRate);
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build();

        // The smallest buffer the platform accepts for this format becomes the track's stream
        // buffer.
        int bufferSize = AudioTrack.getMinBufferSize(
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        audioTrack = new AudioTrack(
                playbackAttributes,
                audioFormat,
                bufferSize,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE
        );
    }

    private final void startPlaybackThread() {
        // The flag is set true before the thread starts, so the loop's first check passes.
        running = new AtomicBoolean(true);
        playbackThread = new Thread(() -> {
            // Holding the decoder's lock keeps a newer thread from initialising it until an older
            // thread has released it.
            synchronized (opusDecoder) {
                try {
                    playbackLoop();
                } catch (Throwable e) {
                    // An interrupt from stop() or an unexpected error ends playback quietly.
                }
                opusDecoder.decoderRelease();
            }
        });
        playbackThread.start();
    }

    private final void playbackLoop() throws InterruptedException {
        opusDecoder.f(mapSampleRate(sampleRate), OpusConstants.ChannelCount.Companion.mono());
        AudioTrack track = this.audioTrack;
        if (track != null) {
            track.play();
        }
        while (running.get()) {
            // Blocks until a packet arrives; an interrupt from stop throws here, leaves the loop,
            // and reaches the thread's catch before the decoder is released.
            var packet = packetQueue.take();
            // The frame size is 50 ms of samples: at 24000 Hz, (24000 * 50) / 1000 = 1200.
            try {
                // Kotlin default-argument bridge: mask 4 leaves the third decode argument at its default.
                var pcmData = Opus.d(opusDecoder, packet, OpusConstants.Frame.Companion.fromSamples((sampleRate * 50) / 1000), 0, 4, null);
                if (pcmData != null) {
                    AudioTrack output = audioTrack;
                    if (output != null) {
                        // In stream mode this write blocks until the track has taken the data.
                        output.write(pcmData, 0, pcmData.length);
                    }
                }
            } catch (Exception e) {
                // A packet that fails to decode or play is skipped.
            }
        }
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    /**
     * Blocks while the queue is full; an interrupt is rethrown unchecked through sneakyThrow.
     */
    public final void enqueuePacket(@NonNull byte[] packet) {
        try {
            this.packetQueue.put(packet);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The track is created first so the playback thread finds it when it starts playing.
     */
    public final void start3() {
        createAudioTrack();
        startPlaybackThread();
    }

    /**
     * Independent of stop; once the field is null, the loop skips writes for later packets.
     */
    public final void releaseTrack() {
        try {
            AudioTrack audioTrack;
            if ((audioTrack = this.audioTrack) != null) {
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
            }
            this.audioTrack = null;
        } catch (Throwable e) {
            // Failures while releasing the track are ignored.
        }
    }

    public final void setSampleRate2(int sampleRate) {
        this.sampleRate = sampleRate;
    }


    /**
     * The interrupt wakes a thread blocked in take; the track is not released here.
     */
    public final void stop() {
        running = new AtomicBoolean(false);
        if (playbackThread != null) {
            playbackThread.interrupt();
        }
        playbackThread = null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original checked exception is thrown unchanged, and the
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
