/*
 * Provider of a Map assembled from per-key Providers: get asks every value Provider afresh on each
 * call and returns the results as a new read-only map. Builder gathers entries through chainable a
 * and b calls, and build wraps them.
 */
package app.core;

import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

public final class DeferredMap<K, V> extends u0<K, V, V> {
    private static final Provider<Map<Object, Object>> EMPTY_MAP = uf1.a(Collections.emptyMap());

    private DeferredMap(Map<K, Provider<V>> map) {
        super(map);
    }

    public static <K, V> Builder<K, V> builder(int expectedSize) {
        return new Builder<>(expectedSize);
    }

    public static <K, V> Provider<Map<K, V>> emptyDeferredMap() {
        // One shared instance serves every key and value type through an unchecked cast.
        return (Provider<Map<K, V>>) (Provider) EMPTY_MAP;
    }

    @Override
    public Map<K, V> get() {
        // Presized to the provider count. Each value Provider's get runs once per call, so the
        // values reflect that moment.
        Map<K, V> map = la0.d(b().size());
        for (Map.Entry<K, Provider<V>> entry : b().entrySet()) {
            map.put(entry.getKey(), entry.getValue().get());
        }
        return Collections.unmodifiableMap(map);
    }

    public static final class Builder<K, V> extends u0.a<K, V, V> {
        private Builder(int expectedSize) {
            super(expectedSize);
        }

        public DeferredMap<K, V> build() {
            return new DeferredMap<>(this.a);
        }

        @Override
        public Builder<K, V> a(K key, Provider<V> dependencyProvider) {
            super.a(key, dependencyProvider);
            return this;
        }

        @Override
        public Builder<K, V> b(Provider<Map<K, V>> dependencyProvider) {
            super.b(dependencyProvider);
            return this;
        }
    }
}
