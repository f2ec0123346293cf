/*
 * Builds a fresh unmodifiable Set on each get() from two lists of providers: ones that supply
 * single elements and ones that supply whole collections. A Builder collects the providers, and
 * build() hands its lists to the factory. empty() shares one instance that always yields the empty
 * set. get calls each collection provider once, sums the sizes to presize the set, then adds the
 * single elements first and the collection elements after.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DaggerCollections;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class SetFactory<T> implements Factory<Set<T>> {
   /**
    * One shared factory for every element type; the cast in empty() holds because the set contains
    * no elements.
    */
   private static final Factory<Set<Object>> EMPTY = InstanceFactory.create(Collections.<Object>emptySet());
   private final List<Provider<Collection<T>>> collectionProviders;
   private final List<Provider<T>> singleProviders;

   private SetFactory(List<Provider<T>> singleProviders, List<Provider<Collection<T>>> collectionProviders) {
      this.singleProviders = singleProviders;
      this.collectionProviders = collectionProviders;
   }

   public static <T> SetFactory.Builder<T> builder(int elementCount, int collectionCount) {
      return new SetFactory.Builder<>(elementCount, collectionCount);
   }

   public static <T> Factory<Set<T>> empty() {
      return (Factory<Set<T>>) (Factory) EMPTY;
   }

   @Override
   public Set<T> get() {
      // Example: two single providers plus collections of sizes 3 and 0 give an expected size of 2
      // + 3 + 0 = 5.
      int size = this.singleProviders.size();
      List collections = new ArrayList<>(this.collectionProviders.size());
      int collectionCount = this.collectionProviders.size();
      int index = 0;

      for (int i = 0; i < collectionCount; i++) {
         // Each collection provider is called exactly once per get, and its result is kept in
         // collections so the add loop below does not ask again.
         Collection<T> collection = this.collectionProviders.get(i).get();
         size += collection.size();
         collections.add(collection);
      }

      Set set = CollectionUtils.newSetWithExpectedSize(size);
      int singleCount = this.singleProviders.size();

      for (int i = 0; i < singleCount; i++) {
         // Elements pass through Preconditions.format before insertion, and equal results collapse
         // into one entry.
         set.add(Preconditions.format(this.singleProviders.get(i).get()));
      }

      int listCount = collections.size();

      for (; index < listCount; index++) {
         for (Object element : (Collection) collections.get(index)) {
            set.add(Preconditions.format(element));
         }
      }

      // Read-only view; each get builds a new set, so callers never share one mutable set.
      return Collections.unmodifiableSet(set);
   }

   public static final class Builder<T> {
      private final List<Provider<Collection<T>>> collections;
      private final List<Provider<T>> singles;

      private Builder(int elementCount, int collectionCount) {
         // The two counts only presize the provider lists.
         this.singles = DaggerCollections.presizedList(elementCount);
         this.collections = DaggerCollections.presizedList(collectionCount);
      }

      public SetFactory.Builder<T> addCollection(Provider<? extends Collection<? extends T>> provider) {
         this.collections.add((Provider<Collection<T>>)provider);
         return this;
      }

      public SetFactory.Builder<T> addElement(Provider<? extends T> provider) {
         this.singles.add((Provider<T>)provider);
         return this;
      }

      public SetFactory<T> build() {
         // The builder's own lists are handed over without copying, so providers added to this
         // builder after build() also reach the built factory.
         return new SetFactory<>(this.singles, this.collections);
      }
   }
}
