package app.core;

import androidx.annotation.NonNull;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin-style factory for an LruCache whose hooks are plain function objects.
 */
public final class LruCacheKt {
    /**
     * Creates an {@link LruCache} whose sizing, value creation and removal callbacks are given as
     * functions.
     *
     * @param maxSize maximum size of the cache
     * @param sizeOf a function to compute the size of an entry
     * @param create computes the value for a key that is not present
     * @param onEntryRemoved a function to be notified when an entry is removed from the cache
     */
    @NonNull
    public static final <K, V> LruCache<K, V> createLruCache(
        int maxSize,
        @NonNull BinaryFunction<? super K, ? super V, Integer> sizeOf,
        @NonNull Function1<? super K, ? extends V> create,
        @NonNull Function4<? super Boolean, ? super K, ? super V, ? super V, Unit>
            onEntryRemoved
    ) {
        Intrinsics.checkNotNullParameter(sizeOf, "sizeOf");
        Intrinsics.checkNotNullParameter(create, "create");
        Intrinsics.checkNotNullParameter(onEntryRemoved, "onEntryRemoved");
        return new FunctionalLruCache(
            maxSize,
            sizeOf,
            create,
            onEntryRemoved
        );
    }

    /**
     * Like {@link #createLruCache}, but bits 2, 4 and 8 of defaultsMask replace sizeOf, create and
     * onEntryRemoved with their default functions.
     */
    public static LruCache createLruCacheWithDefaults(int maxSize, BinaryFunction sizeOf, Function1 create,
            Function4 onEntryRemoved, int defaultsMask, Object marker) {
        // Bit 1 is not checked, so maxSize is always used as given. Example: a mask of 6 counts
        // every entry as 1 and makes misses return null, but keeps the caller's onEntryRemoved.
        if ((defaultsMask & 2) != 0) {
            sizeOf = DefaultSizeOfFunction.INSTANCE;
        }
        if ((defaultsMask & 4) != 0) {
            create = DefaultCreateFunction.INSTANCE;
        }
        if ((defaultsMask & 8) != 0) {
            onEntryRemoved = DefaultEntryRemovedFunction.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(sizeOf, "sizeOf");
        Intrinsics.checkNotNullParameter(create, "create");
        Intrinsics.checkNotNullParameter(onEntryRemoved, "onEntryRemoved");
        return new FunctionalLruCache(maxSize, sizeOf, create, onEntryRemoved);
    }

}
