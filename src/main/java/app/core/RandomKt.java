/*
 * Converts between BaseRandom and java.util.Random. When the argument is already an adapter
 * holding a non-null implementation, that implementation is returned rather than wrapped again.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Random;
import kotlin.jvm.internal.Intrinsics;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class RandomKt {

    @SinceKotlin(version = "1.3")
    @NonNull
    public static final Random asJavaRandom(@NonNull BaseRandom random) {
        Intrinsics.checkNotNullParameter(random, "<this>");
        AbstractPlatformRandom platformRandom = random instanceof AbstractPlatformRandom ? (AbstractPlatformRandom) random : null;
        if (platformRandom != null) {
            Random impl = platformRandom.getImpl();
            if (impl != null) {
                return impl;
            }
        }
        return new JavaRandomWrapper(random);
    }

    @SinceKotlin(version = "1.3")
    @NonNull
    public static final BaseRandom asKotlinRandom(@NonNull Random random) {
        Intrinsics.checkNotNullParameter(random, "<this>");
        JavaRandomWrapper wrapper = random instanceof JavaRandomWrapper ? (JavaRandomWrapper) random : null;
        if (wrapper != null) {
            BaseRandom impl = wrapper.getImpl();
            if (impl != null) {
                return impl;
            }
        }
        return new PlatformRandom(random);
    }

    @InlineOnly
    private static final BaseRandom defaultRandom() {
        return Platforms.IMPLEMENTATIONS.defaultPlatformRandom();
    }

    public static final double doubleFromParts(int i, int i2) {
        // Treats i as the high bits and i2 as the low 27 bits of an integer divided by 2^53. With
        // i below 2^26 and i2 below 2^27 the result lies in [0, 1); e.g. i=1, i2=0 gives 2^-26.
        return (((long) i << 27) + i2) / 9.007199254740992E15d;
    }
}
