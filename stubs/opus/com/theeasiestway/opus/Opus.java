/*
 * Stand-in for the Opus decoder of the com.theeasiestway.opus library (not served), with only the
 * members app.core.OpusAudioPlayer calls. It decodes nothing: each packet's bytes are taken as the
 * 16-bit PCM they stand for, so the stand-in agent sends PCM in its audio packets.
 */
package com.theeasiestway.opus;

public class Opus {
    private boolean initialised;

    /** Decoder init for the sample rate and channel count. */
    public void f(OpusConstants.Rate rate, OpusConstants.ChannelCount channels) {
        initialised = true;
    }

    /** Decodes one packet of frame samples; null when the decoder is not initialised. */
    public static byte[] d(Opus opus, byte[] packet, OpusConstants.Frame frame, int fec, int mask, Object marker) {
        return opus.initialised ? packet.clone() : null;
    }

    public void decoderRelease() {
        initialised = false;
    }
}
