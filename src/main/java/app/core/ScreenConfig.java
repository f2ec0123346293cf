/*
 * Immutable value holding six screen settings: three ints and three flags. Equality and the hash
 * both cover all six fields. Changed copies come from copy or copy$default, where a bit mask picks
 * which fields keep this instance's values. Each field has two getters that return the same value,
 * for example getBitrate and bitrateValue.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
public final class ScreenConfig {
    private final int color;

    private final int bitrate;

    private final int canvasType;

    private final boolean isScreenLock;

    private final boolean isControlExpress;

    private final boolean isAutoResolution;

    public ScreenConfig(int color, int bitrate, int canvasType, boolean isScreenLock, boolean isControlExpress, boolean isAutoResolution) {
        this.color = color;
        this.bitrate = bitrate;
        this.canvasType = canvasType;
        this.isScreenLock = isScreenLock;
        this.isControlExpress = isControlExpress;
        this.isAutoResolution = isAutoResolution;
    }

    /**
     * Each set mask bit replaces the passed argument with the source's field: 1 color, 2 bitrate,
     * 4 canvasType, 8 isScreenLock, 16 isControlExpress, 32 isAutoResolution. For example, mask 6
     * keeps bitrate and canvasType from screenConfig and takes the other four values from the
     * arguments, and mask 63 gives an equal copy.
     */
    public static ScreenConfig copy$default(ScreenConfig screenConfig, int color, int bitrate, int canvasType, boolean isScreenLock, boolean isControlExpress, boolean isAutoResolution, int mask, Object obj) {
        if ((mask & 1) != 0) {
            color = screenConfig.color;
        }
        if ((mask & 2) != 0) {
            bitrate = screenConfig.bitrate;
        }
        if ((mask & 4) != 0) {
            canvasType = screenConfig.canvasType;
        }
        if ((mask & 8) != 0) {
            isScreenLock = screenConfig.isScreenLock;
        }
        if ((mask & 16) != 0) {
            isControlExpress = screenConfig.isControlExpress;
        }
        if ((mask & 32) != 0) {
            isAutoResolution = screenConfig.isAutoResolution;
        }
        // Always returns a new instance, even when every field is kept.
        return screenConfig.copy(color, bitrate, canvasType, isScreenLock, isControlExpress, isAutoResolution);
    }

    public final int getColor() {
        return this.color;
    }

    public final int getBitrate() {
        return this.bitrate;
    }

    public final int getCanvasType() {
        return this.canvasType;
    }

    public final boolean isScreenLock() {
        return this.isScreenLock;
    }

    public final boolean isControlExpress() {
        return this.isControlExpress;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so an instanceof check is enough to rule out other types before the
        // field comparisons.
        if (!(other instanceof ScreenConfig)) {
            return false;
        }
        ScreenConfig screenConfig = (ScreenConfig) other;
        if (this.color != screenConfig.color) {
            return false;
        }
        if (this.bitrate != screenConfig.bitrate) {
            return false;
        }
        if (this.canvasType != screenConfig.canvasType) {
            return false;
        }
        if (this.isScreenLock != screenConfig.isScreenLock) {
            return false;
        }
        if (this.isControlExpress != screenConfig.isControlExpress) {
            return false;
        }
        return this.isAutoResolution == screenConfig.isAutoResolution;
    }

    public final boolean isAutoResolution() {
        return this.isAutoResolution;
    }

    @NonNull
    public final ScreenConfig copy(int color, int bitrate, int canvasType, boolean isScreenLock, boolean isControlExpress, boolean isAutoResolution) {
        return new ScreenConfig(color, bitrate, canvasType, isScreenLock, isControlExpress, isAutoResolution);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier polynomial over the fields in declaration order, with each
        // flag counted as 1 or 0, and int overflow wraps silently. For example, color 1 with all
        // else 0 or false gives 29791 here, 923521 after the lock step, and 28629151 as the
        // returned hash.
        int result = ((((this.color * 31) + this.bitrate) * 31) + this.canvasType) * 31;
        int screenLockBit = this.isScreenLock ? 1 : 0;
        int result2 = (result + screenLockBit) * 31;
        int controlExpressBit = this.isControlExpress ? 1 : 0;
        int result3 = (result2 + controlExpressBit) * 31;
        int autoResolutionBit = this.isAutoResolution ? 1 : 0;
        return result3 + autoResolutionBit;
    }

    public final int bitrateValue() {
        return this.bitrate;
    }

    public final int canvasTypeValue() {
        return this.canvasType;
    }

    public final int colorValue() {
        return this.color;
    }

    public final boolean autoResolutionValue() {
        return this.isAutoResolution;
    }

    public final boolean controlExpressValue() {
        return this.isControlExpress;
    }

    public final boolean screenLockValue() {
        return this.isScreenLock;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints all six fields in declaration order in the form ScreenConfig(name=value, ...).
        return "ScreenConfig(color=" + this.color + ", bitrate=" + this.bitrate + ", canvasType=" + this.canvasType + ", isScreenLock=" + this.isScreenLock + ", isControlExpress=" + this.isControlExpress + ", isAutoResolution=" + this.isAutoResolution + ')';
    }
}
