/*
 * Read-only list over an enum's constants, filled lazily from a provider function and cached in a
 * volatile field. Lookups use the element's ordinal. An element counts as present only if we.qf,
 * applied to the entries and that ordinal, gives back the same instance. This avoids scanning the
 * array.
 */
package app.core;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function0;

@SinceKotlin(
   version = "1.8"
)
@qq0
final class EnumEntriesList<T extends Enum<T>> extends q0<T> implements bo0<T>, Serializable {
    @NotNull
    private final Function0<T[]> entriesProvider;
    @Nullable
    private volatile T[] entries;

    public EnumEntriesList(@NotNull Function0<T[]> entriesProvider) {
        super();
        Intrinsics.checkNotNullParameter(entriesProvider, "entriesProvider");
        this.entriesProvider = (Function0<T[]>) entriesProvider;
    }

    // Creates the entries array on first access and caches it
    private final T[] getEntries() {
        T[] cached = (T[]) this.entries;
        if (cached != null) {
            return cached;
        }
        // Two threads can both see null and both invoke the provider. The volatile write ensures
        // readers see a complete array, and the last one written is kept.
        Object[] created = (Object[]) this.entriesProvider.invoke();
        this.entries = (T[])created;
        return (T[]) created;
    }

    private final Object serializedForm() {
        return new eo0<>(this.getEntries());
    }

    @Override
    public int a() {
        return this.getEntries().length;
    }

    public boolean containsEnum(@NotNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The comparison is by identity, so a constant of another enum whose ordinal falls in
        // range still gives false.
        return (Enum)we.qf(this.getEntries(), element.ordinal()) == element;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-enum objects, null included, are rejected before the cast.
        return !(element instanceof Enum) ? false : this.containsEnum((T) (Enum) element);
    }

    @Override
    @NotNull
    public T get(int index) {
        T[] entries = this.getEntries();
        q0.b.b(index, entries.length);
        return entries[index];
    }

    @Override
    public final int indexOf(Object element) {
        return !(element instanceof Enum) ? -1 : this.indexOfEnum((T) (Enum) element);
    }

    public int indexOfEnum(@NotNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        // Example: for constants A, B, C, indexOfEnum(C) returns 2 when that lookup yields C, and
        // -1 otherwise.
        return (Enum)we.qf(this.getEntries(), ordinal) == element ? ordinal : -1;
    }

    public int indexOfElement(@NotNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.indexOf(element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        // Routed through indexOfElement and indexOf, so this returns the same result as indexOf.
        return !(element instanceof Enum) ? -1 : this.indexOfElement((T) (Enum) element);
    }
}
