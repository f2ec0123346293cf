package app.core;

import java.util.HashMap;
import java.util.Map;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class KeyedCache<K, V> extends je3<K, V> {
    /**
     * Key-to-node index kept in step with the superclass: h adds to it and j removes from it.
     */
    private final HashMap<K, je3.c<K, V>> entries = new HashMap<K, je3.c<K, V>>();

    /**
     * Returns true if an entry with the specified key is found in the cache
     *
     * @param key The key whose presence in the cache will be checked
     * @return A boolean value indicating the presence of the entry in the cache
     */
    public boolean contains(K key) {
        return entries.containsKey(key);
    }


    @Override
    @Nullable
    protected je3.c<K,V> d(K key) {
        return entries.get(key);
    }

    /**
     * Put-if-absent. An existing key keeps its old value, which is returned; a new key is stored
     * and null is returned.
     */
    @Override
    public V h(@NonNull K key, @NonNull V value) {
        je3.c<K, V> r = d(key);
        if (r != null) {
            return r.X;
        } else {
            entries.put(key, g(key, value));
            return null;
        }
    }

    @Override
    public V j(@NonNull K key) {
        // Removes from the superclass first, then from the index, so both end without the key.
        V v = super.j(key);
        entries.remove(key);
        return v;
    }

    /**
     * Null for an absent key.
     */
    @Nullable
    public Map.Entry<K, V> getEntry(K key) {
        return contains(key) ? entries.get(key).Z : null;
    }

}
