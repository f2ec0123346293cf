/*
 * Wraps one H.264 byte buffer and reports whether it is a sequence parameter set. isSps needs at
 * least four bytes and finds the NAL header after a 3-byte 00 00 01 or 4-byte 00 00 00 01 start
 * code. It then compares the header's low five bits, the NAL unit type, with 7.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class H264Frame {
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final int NAL_TYPE_SPS = 0x07;
    @NotNull
    private final byte[] bytes;

    public H264Frame(@NotNull byte[] frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        bytes = frame;
    }

    private final int nalUnitType() {
        byte b;

        // The short code is tested first. A buffer like 00 00 00 01 67 fails that test at byte 2
        // and falls to the long code, giving 0x67 & 0x1f = 7.
        if (hasShortStartCode()) {
            b = bytes[3];
        } else if (hasLongStartCode()) {
            b = bytes[4];
        } else {
            // Returns -1, which never equals 7, so a buffer without a start code, or a bare 4-byte
            // start code, is never an SPS.
            return -1;
        }

        return (byte) (b & 0x1f);
    }

    private final boolean hasHeader() {
        return bytes.length >= 4;
    }

    private final boolean hasShortStartCode() {
        return bytes.length > 3 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1;
    }

    private final boolean hasLongStartCode() {
        return bytes.length > 4 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1;
    }

    public final boolean isSps() {
        if (!hasHeader()) {
            return false;
        }

        return nalUnitType() == NAL_TYPE_SPS;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(NoInstances marker) {
            this();
        }
    }
}
