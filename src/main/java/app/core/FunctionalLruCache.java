/*
 * Extends android.util.LruCache and forwards its create, entryRemoved and sizeOf hooks to the
 * three function objects stored at construction. Each override first checks its non-null
 * parameters and then passes the arguments on unchanged. sizeOf turns the returned Number into an
 * int, so maxSize is measured in whatever units that function returns.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class FunctionalLruCache
  extends LruCache {
    final BinaryFunction sizeOf;
    final Function1 create;
    final Function4 onEntryRemoved;

    public FunctionalLruCache(int maxSize, BinaryFunction sizeOf, Function1 create,
                                Function4 onEntryRemoved) {
        // With DefaultSizeOfFunction, which returns 1 per entry, a maxSize of 50 admits 50
        // entries.
        super(maxSize);
        this.sizeOf = sizeOf;
        this.create = create;
        this.onEntryRemoved = onEntryRemoved;
    }

    @Override
    @Nullable
    protected Object create(@NonNull Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // If create returns null, LruCache stores nothing for the key.
        return create.invoke(key);
    }

    @Override
    protected void entryRemoved(boolean z, @NonNull Object key, @NonNull Object oldValue,
                                   @Nullable Object newValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");

        // z is autoboxed to Boolean, matching DefaultEntryRemovedFunction.invoke, which unboxes it
        // again.
        onEntryRemoved.invoke(z, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(@NonNull Object key, @NonNull Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");

        // A null or non-Number result makes this cast or the unboxing throw instead of giving a
        // size.
        return ((Number) sizeOf.invoke(key, value)).intValue();
    }
}
