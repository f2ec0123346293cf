/*
 * Holds one selectable resolution entry: its type, its display title, its width and height, and a
 * mutable selected flag. It has the shape of a Kotlin data class, with componentN accessors, copy,
 * a static helper that fills unset copy arguments from the source, and equals, hashCode and
 * toString over all five fields.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ResolutionData {

    @NonNull
    private final ResolutionType type;

    @NonNull
    private final String title;
    private final int width;
    private final int height;
    /**
     * The only mutable field. Because equals and hashCode include it, changing it while the object
     * is in a HashSet, or is a HashMap key, makes the object impossible to find there.
     */
    private boolean selected;

    public ResolutionData(@NonNull ResolutionType type, @NonNull String title, int width, int height, boolean selected) {
        // A null type or title throws at once.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(title, "title");
        this.type = type;
        this.title = title;
        this.width = width;
        this.height = height;
        this.selected = selected;
    }

    public static ResolutionData copyWithDefaults$default(ResolutionData resolutionData, ResolutionType resolutionType, String str, int i, int i2, boolean z, int i3, Object obj) {
        // Each set bit of i3 keeps the source's field instead of the argument: 1 type, 2 title, 4
        // width, 8 height, 0x10 selected. Example: i3 = 0x1E keeps the title, width, height and
        // selected flag and takes only the new type; obj is ignored.
        return resolutionData.copy((i3 &   1) != 0 ? resolutionData.type : resolutionType, (i3 &   2) != 0 ? resolutionData.title : str, (i3 &   4) != 0 ? resolutionData.width : i, (i3 &   8) != 0 ? resolutionData.height : i2, (i3 & 0x10) != 0 ? resolutionData.selected : z);
    }

    @NonNull
    public final ResolutionType component1() {
        return this.type;
    }

    @NonNull
    public final String component2() {
        return this.title;
    }

    public final int component3() {
        return this.width;
    }

    public final int component4() {
        return this.height;
    }

    public final boolean component5() {
        return this.selected;
    }

    @NonNull
    public final ResolutionData copy(@NonNull ResolutionType type, @NonNull String title, int width, int height, boolean selected) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(title, "title");
        return new ResolutionData(type, title, width, height, selected);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResolutionData)) {
            return false;
        }
        ResolutionData resolutionData = (ResolutionData) other;
        return type == resolutionData.type && Intrinsics.areEqual(this.title, resolutionData.title) && this.width == resolutionData.width && this.height == resolutionData.height && this.selected == resolutionData.selected;
    }

    public final int getHeight() {
        return this.height;
    }

    @NonNull
    public final String getTitle() {
        return this.title;
    }

    @NonNull
    public final ResolutionType getType() {
        return this.type;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    @Override
    public int hashCode() {
        // Standard chain with multiplier 31 over type, title, width and height, to which selected
        // adds 1 when true; int overflow wraps silently.
        int iHashCode = (((((((this.type.hashCode() *    31) + this.title.hashCode()) *    31) + this.width) *    31) + this.height) *    31);
        return iHashCode + (this.selected?    1 :    0);
    }

    @Override
    @NonNull
    public String toString() {
        ResolutionType resolutionType = this.type;
        String str = this.title;
        int i = this.width;
        int i2 = this.height;
        // Prints the selected flag under the label isSelected, not under the field's name.
        return "ResolutionData(type=" + resolutionType + ", title=" + str + ", width=" + i + ", height=" + i2 + ", isSelected=" + this.selected + ")";
    }
}
