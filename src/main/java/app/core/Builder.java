/*
 * Supplies a map from keys to Provider<V> values. A caller gets a MapBuilder from create, adds
 * single entries with put or a provider of a whole map with putAll, then calls build, which hands
 * the builder's map to a Builder whose get returns contributingMap() from MapFactoryBase.
 */
package app.core;

import java.util.Map;
import javax.inject.Provider;

public final class Builder<K, V> extends MapFactoryBase<K, V, Provider<V>> implements InstanceFactory<Map<K, Provider<V>>> {
   public static <K, V> Builder.MapBuilder<K, V> create(int initialCapacity) {
      return new Builder.MapBuilder<>(initialCapacity);
   }

   @Override
   public Map<K, Provider<V>> get() {
      return this.contributingMap();
   }

   private Builder(Map<K, Provider<V>> map) {
      super(map);
   }

   public static final class MapBuilder<K, V> extends MapFactoryBase.EntryBuilder<K, V, Provider<V>> {
      /**
       * put and putAll return this, so calls can be chained before build.
       */
      @Override
      public Builder.MapBuilder<K, V> put(K key, Provider<V> instanceProvider) {
         super.put(key, instanceProvider);
         return this;
      }

      @Override
      public Builder.MapBuilder<K, V> putAll(Provider<Map<K, Provider<V>>> mapInstanceProvider) {
         super.putAll(mapInstanceProvider);
         return this;
      }

      public Builder<K, V> build() {
         return new Builder<>(this.map);
      }

      private MapBuilder(int initialCapacity) {
         super(initialCapacity);
      }
   }
}
