package app.core;

import java.util.HashSet;

/**
 * Collection helpers for the injection factories.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A hash set with room for the expected number of elements at the default load factor, so
     * filling it does not rehash.
     */
    public static <T> HashSet<T> newSetWithExpectedSize(int expectedSize) {
        return new HashSet<T>(expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f));
    }
}
