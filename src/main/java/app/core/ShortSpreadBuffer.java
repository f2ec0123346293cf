/*
 * Collects shorts into a backing array sized to the constructor capacity. It reads and advances
 * the position kept by ap2. toArray hands g the backing array and a new array of the f() size.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ShortSpreadBuffer extends ap2<short[]> {
    @NotNull
    private final short[] values;

    public ShortSpreadBuffer(int capacity) {
        super(capacity);
        this.values = new short[capacity];
    }

    public final void add(short value) {
        short[] values = this.values;
        int position = this.b();
        // The position moves before the store, so adding past capacity throws
        // ArrayIndexOutOfBoundsException after the position has already advanced.
        this.e(position + 1);
        values[position] = value;
    }

    @Override
    protected int c(@NotNull short[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @NotNull
    public final short[] toArray() {
        return this.g(this.values, new short[this.f()]);
    }
}
