/*
 * Stand-in for the constants of the com.theeasiestway.opus library (not served), with only the
 * members app.core.OpusAudioPlayer calls.
 */
package com.theeasiestway.opus;

public final class OpusConstants {
    private OpusConstants() {
    }

    public static final class Rate {
        public static final Companion Companion = new Companion();
        public final int value;

        private Rate(int value) {
            this.value = value;
        }

        public static final class Companion {
            public Rate rate48000() {
                return new Rate(48000);
            }

            public Rate rate24000() {
                return new Rate(24000);
            }

            public Rate rate16000() {
                return new Rate(16000);
            }

            public Rate rate12000() {
                return new Rate(12000);
            }

            public Rate defaultRate() {
                return new Rate(48000);
            }
        }
    }

    public static final class ChannelCount {
        public static final Companion Companion = new Companion();
        public final int value;

        private ChannelCount(int value) {
            this.value = value;
        }

        public static final class Companion {
            public ChannelCount mono() {
                return new ChannelCount(1);
            }
        }
    }

    public static final class Frame {
        public static final Companion Companion = new Companion();
        public final int samples;

        private Frame(int samples) {
            this.samples = samples;
        }

        public static final class Companion {
            public Frame fromSamples(int samples) {
                return new Frame(samples);
            }
        }
    }
}
