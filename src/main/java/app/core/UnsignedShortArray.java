/*
 * Presents a short[] as a read-only Collection of UnsignedShort values, with the raw array as its
 * only state. Most logic sits in static _impl methods that take the bare short[]; the instance
 * methods forward this.storage to them, so code holding only the array follows the same rules. The
 * Collection mutators throw UnsupportedOperationException. However, set_impl writes straight into
 * the array, and from() keeps the caller's array without copying, so such writes are seen by every
 * wrapper and iterator over that array.
 */
package app.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.Intrinsics;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.collections.ArraysKt;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.SourceDebugExtension;

@JvmInline
@SinceKotlin(version = "1.3")
@SourceDebugExtension("SMAP\nUShortArray.kt\nKotlin\n*S Kotlin\n*F\n+ 1 UShortArray.kt\nkotlin/UShortArray\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,86:1\n1726#2,3:87\n*S KotlinDebug\n*F\n+ 1 UShortArray.kt\nkotlin/UShortArray\n*L\n62#1:87,3\n*E\n")
@ExperimentalMarker
public final class UnsignedShortArray implements Collection, KMappedMarker {

    /**
     * Equals, hashCode, size and iteration all read this array; it is never reassigned after
     * construction.
     */
    @NotNull
    private final short[] storage;

    @Internal
    private UnsignedShortArray(short[] storage) {
        this.storage = storage;
    }

    /**
     * Stores sArr itself, not a copy, so later writes to sArr show through this wrapper.
     */
    public static final UnsignedShortArray from(short[] sArr) {
        return new UnsignedShortArray(sArr);
    }

    /**
     * Returns the raw array, not a wrapper: a size of 3 gives a new short[3] of zeros, which
     * from() can then wrap; a negative size throws NegativeArraySizeException.
     */
    @NotNull
    public static short[] newStorage(int size) {
        return constructor_impl(new short[size]);
    }

    /**
     * Only rejects a null array with Intrinsics' parameter check, then returns the same array
     * unchanged.
     */
    @NotNull
    @Internal
    public static short[] constructor_impl(@NotNull short[] storage) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        return storage;
    }

    /**
     * Compares raw short bits, so the unsigned value 65535 matches a stored (short) -1.
     */
    public static boolean contains_impl(short[] sArr, short element) {
        return ArraysKt.contains(sArr, element);
    }

    /**
     * Returns true for an empty collection. Otherwise the first element that is not an
     * UnsignedShort, or whose value() is absent from sArr, makes it false; each element's check
     * scans the whole array.
     */
    public static boolean containsAll_impl(short[] sArr, @NotNull Collection<UnsignedShort> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        Iterable<UnsignedShort> iterable = elements;
        if (!((Collection) iterable).isEmpty()) {
            for (Object element : iterable) {
                if (element instanceof UnsignedShort && ArraysKt.contains(sArr, ((UnsignedShort) element).value())) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Intrinsics.areEqual falls back to the array's own equals, which is identity, so two wrappers
     * are equal only when they wrap the same short[] instance.
     */
    public static boolean equals_impl(short[] sArr, Object obj) {
        return (obj instanceof UnsignedShortArray) && Intrinsics.areEqual(sArr, ((UnsignedShortArray) obj).getStorage());
    }

    public static final boolean equals_impl0(short[] sArr, short[] other) {
        return Intrinsics.areEqual(sArr, other);
    }

    /**
     * An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException before fromRaw is
     * reached.
     */
    public static final short get_impl(short[] sArr, int index) {
        return UnsignedShort.fromRaw(sArr[index]);
    }

    public static int size_impl(short[] sArr) {
        return sArr.length;
    }

    @Internal
    public static void getStorage$annotations() {
    }

    public static int hashCode_impl(short[] sArr) {
        return Arrays.hashCode(sArr);
    }

    public static boolean isEmpty_impl(short[] sArr) {
        return sArr.length == 0;
    }

    /**
     * Each call returns a fresh iterator starting at index 0 over the live array, not a snapshot.
     */
    @NotNull
    public static Iterator<UnsignedShort> iterator_impl(short[] sArr) {
        return new ElementIterator(sArr);
    }

    /**
     * Writes the raw bits directly, bypassing the read-only Collection view; the value must
     * already be in short form.
     */
    public static final void set_impl(short[] sArr, int index, short value) {
        sArr[index] = value;
    }

    /**
     * An array {1, 2} prints as UShortArray(storage=[1, 2]); Arrays.toString shows signed shorts,
     * so a stored 65535 appears as -1.
     */
    public static String toString_impl(short[] sArr) {
        return "UShortArray(storage=" + Arrays.toString(sArr) + ")";
    }

    public boolean addShort(short element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * A non-UnsignedShort argument, including null, gives false rather than a ClassCastException.
     */
    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof UnsignedShort)) {
            return false;
        }
        return containsElement(((UnsignedShort) element).value());
    }

    @Override
    public boolean containsAll(@NotNull Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return containsAll_impl(this.storage, elements);
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.storage, other);
    }

    public boolean containsElement(short element) {
        return contains_impl(this.storage, element);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.storage);
    }

    @Override
    public boolean isEmpty() {
        return isEmpty_impl(this.storage);
    }

    @Override
    @NotNull
    public Iterator<UnsignedShort> iterator() {
        return iterator_impl(this.storage);
    }

    public int getSize() {
        return size_impl(this.storage);
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int size() {
        return getSize();
    }

    @Override
    public Object[] toArray() {
        return CollectionToArrayKt.toArray(this);
    }

    @Override
    public String toString() {
        return toString_impl(this.storage);
    }

    public final short[] getStorage() {
        return this.storage;
    }

    @Override
    public Object[] toArray(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return CollectionToArrayKt.toArrayInto(this, array);
    }

    // Read-only iterator over the raw storage, boxing each element
    private static final class ElementIterator implements Iterator, KMappedMarker {
        private int index;

        @NotNull
        private final short[] array;

        public ElementIterator(@NotNull short[] array) {
            Intrinsics.checkNotNullParameter(array, "array");
            this.array = array;
        }

        /**
         * The bounds check runs before index advances, so a failed call leaves the iterator
         * unchanged; its message is the index, e.g. "3" for a three-element array.
         */
        public short nextShort() {
            int i = this.index;
            short[] sArr = this.array;
            if (i >= sArr.length) {
                throw new NoSuchElementException(String.valueOf(this.index));
            }
            this.index = i + 1;
            return UnsignedShort.fromRaw(sArr[i]);
        }

        @Override
        public boolean hasNext() {
            return this.index < this.array.length;
        }

        @Override
        public Object next() {
            // Boxes the value, because the raw Iterator contract hands out an Object.
            return UnsignedShort.box(nextShort());
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
