/*
 * Collects booleans into a backing array sized to the constructor capacity. It reads and advances
 * the position kept by ap2. toArray hands g the backing array and a new array of the f() size.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class BooleanSpreadBuffer extends ap2<boolean[]> {
    @NotNull
    private final boolean[] values;

    public BooleanSpreadBuffer(int capacity) {
        super(capacity);
        this.values = new boolean[capacity];
    }

    public final void add(boolean value) {
        boolean[] values = this.values;
        int position = this.b();
        // The position moves before the store, so adding past capacity throws
        // ArrayIndexOutOfBoundsException after the position has already advanced.
        this.e(position + 1);
        values[position] = value;
    }

    @Override
    protected int c(@NotNull boolean[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @NotNull
    public final boolean[] toArray() {
        return this.g(this.values, new boolean[this.f()]);
    }
}
