package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * H.264 프레임의 NAL Unit 헤더를 검사하는 래퍼
 */
public final class NalUnit {

    @NonNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NonNull
    private final byte[] frame;

    public NalUnit(@NonNull byte[] frame) {
        this.frame = frame;
    }

    /**
     * NAL Unit의 Type 반환 (start code가 없으면 -1)
     */
    private int nalUnitType() {
        // The header byte follows the start code: index 3 after 00 00 01 and index 4 after 00 00
        // 00 01. For example, 00 00 01 67 gives 0x67 & 0x1F = 7.
        final int headerIdx;
        // The 3-byte code is tested first. A 4-byte code has 0 at index 2, so it never matches the
        // 3-byte test.
        if (hasStartCode3()) headerIdx = 3;
        else if (hasStartCode4()) headerIdx = 4;
        else return -1;

        return (frame[headerIdx] & 0x1F);
    }

    /**
     * 헤더가 들어갈 길이(4 bytes 이상)인지 확인
     */
    private boolean hasHeader() {
        return frame.length >= 4;
    }

    /**
     * 3-byte start code (0x00 0x00 0x01) 확인
     */
    private boolean hasStartCode3() {
        // Length > 3 ensures frame[3] exists for the header byte.
        return frame.length > 3 &&
               frame[0] == 0 &&
               frame[1] == 0 &&
               frame[2] == 1;
    }

    /**
     * 4-byte start code (0x00 0x00 0x00 0x01) 확인
     */
    private boolean hasStartCode4() {
        // Length > 4 ensures frame[4] exists for the header byte.
        return frame.length > 4 &&
               frame[0] == 0 &&
               frame[1] == 0 &&
               frame[2] == 0 &&
               frame[3] == 1;
    }

    /**
     * SPS (Sequence Parameter Set) 인지 확인
     * Type 값 7
     *
     * @return SPS면 true
     */
    public boolean isSps() {
        // A 4-byte frame passes this check even when it has no header byte. In that case
        // nalUnitType returns -1, so the result is false.
        if (!hasHeader()) return false;

        int type = nalUnitType();
        return type == NAL_TYPE_SPS;  // NAL Type 7 = SPS
    }

    private static final int NAL_TYPE_SPS = 7;
}
