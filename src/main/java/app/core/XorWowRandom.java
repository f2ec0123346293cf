/*
 * Generates pseudo-random ints with xorwow: five state words are shifted on each call, and a
 * counter is added to the output. The two-seed constructor derives the remaining state. The main
 * constructor rejects an all-zero state and then discards 64 outputs to mix the seeds.
 */
package app.core;

import androidx.annotation.NonNull;
import java.io.Serializable;

@SourceDebugMap({"SMAP\nXorWowRandom.kt\nKotlin\n*S Kotlin\n*F\n+ 1 XorWowRandom.kt\nkotlin/random/XorWowRandom\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,60:1\n1#2:61\n*E\n"})
public final class XorWowRandom extends RandomSource implements Serializable {
    private static final long serialVersionUID = 0;
    @NonNull
    private static final Companion companion = new Companion(null);
    private int s0;
    private int s1;
    private int s2;
    private int s3;
    private int s4;
    private int counter;

    private static final class Companion {
        private Companion() {
        }

        public Companion(NoInstances marker) {
            this();
        }
    }

    public XorWowRandom(int i, int i2) {
        // For seeds 1 and 0 the state becomes 1, 0, 0, 0, ~1 = -2, with counter (1 << 10) ^ 0 =
        // 1024.
        this(i, i2, 0, 0, ~i, (i << 10) ^ (i2 >>> 4));
    }

    @Override
    public int nextBits(int i) {
        return RandomBits.takeUpperBits(nextInt(), i);
    }

    @Override
    public int nextInt() {
        int i = this.s0;
        int i2 = i ^ (i >>> 2);
        this.s0 = this.s1;
        this.s1 = this.s2;
        this.s2 = this.s3;
        int i3 = this.s4;
        this.s3 = i3;
        // The new s4 mixes the oldest word, shifted left and right, with the previous newest word.
        // The result adds the counter, which grows by a fixed step and wraps on overflow.
        int i4 = (i2 ^ (i2 << 1)) ^ i3;
        this.s4 = (i3 << 4) ^ i4;
        int i5 = (this.counter + 362437) | 0;
        this.counter = i5;
        return this.s4 + i5;
    }

    public XorWowRandom(int i, int i2, int i3, int i4, int i5, int i6) {
        this.s0 = i;
        this.s1 = i2;
        this.s2 = i3;
        this.s3 = i4;
        this.s4 = i5;
        this.counter = i6;
        if ((i | i2 | i3 | i4 | i5) != 0) {
            for (int i7 = 0; i7 < 64; i7++) {
                nextInt();
            }
        } else {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.".toString());
        }
    }
}
