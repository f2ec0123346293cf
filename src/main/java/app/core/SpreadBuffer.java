/*
 * Collects up to capacity elements in slots and merges them into an array. add fills the slots in
 * order, totalSize gives the merged length, and spread copies base values with each filled slot's
 * contents inserted. Subclasses supply measure, an element's length.
 */
package app.core;

import app.core.bg1;
import app.core.hg1;
import app.core.xh1;
import org.jetbrains.annotations.NotNull;

public abstract class SpreadBuffer<T> {
    private int count;
    private final int capacity;
    @NotNull
    private final T[] elements;

    public SpreadBuffer(int i) {
        this.capacity = i;
        this.elements = (T[]) new Object[i];
    }

    private static void warmUp() {
    }

    /**
     * Once count reaches capacity, a further add throws ArrayIndexOutOfBoundsException; setSize
     * moves the next slot.
     */
    public final void add(@NotNull T t) {
        xh1.p(t, "spreadArgument");
        T[] tArr = this.elements;
        int i = this.count;
        this.count = i + 1;
        tArr[i] = t;
    }

    protected final int size() {
        return this.count;
    }

    protected abstract int measure(@NotNull T t);

    protected final void setSize(int i) {
        this.count = i;
    }

    /**
     * Each empty slot counts 1 and each filled slot counts its measure; capacity 3 with only slot
     * 1 measuring 4 gives 1 + 4 + 1 = 6.
     */
    protected final int totalSize() {
        int i2 = 0;
        bg1 iterator = new hg1(0, this.capacity - 1).iterator();
        while (iterator.hasNext()) {
            int i3 = iterator.d();
            T t = this.elements[i3];
            i2 += t != null ? measure(t) : 1;
        }
        return i2;
    }

    @NotNull
    protected final T spread(@NotNull T t, @NotNull T t2) {
        int i = 0;
        xh1.p(t, "values");
        xh1.p(t2, "result");
        int i2 = 0;
        bg1 iterator = new hg1(0, this.capacity - 1).iterator();
        while (iterator.hasNext()) {
            int i4 = iterator.d();
            T t3 = this.elements[i4];
            if (t3 != null) {
                // Copies pending base values up to this slot, then the element; for that example
                // the result gets values[0], four element items, then values[2].
                if (i2 < i4) {
                    int i5 = i4 - i2;
                    System.arraycopy(t, i2, t2, i, i5);
                    i += i5;
                }
                int measure = measure(t3);
                System.arraycopy(t3, 0, t2, i, measure);
                i += measure;
                i2 = i4 + 1;
            }
        }
        int i6 = this.capacity;
        if (i2 < i6) {
            System.arraycopy(t, i2, t2, i, i6 - i2);
        }
        return t2;
    }
}
