/*
 * Gathers collection helpers as static methods on one class. Each method hands its arguments
 * unchanged to a static method of CollectionOperations, CollectionFactories, CollectionBuilders,
 * IterableHelpers, MutableCollectionHelpers, EnumerationHelpers, ListReversal or ListSorting, and
 * passes back what that call returns, if anything. No method keeps state or calls another method
 * of this class, so calls need no order. Raw List, Collection and Iterable types leave element
 * types unchecked at compile time.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.ranges.IntRange;
import kotlin.jvm.functions.Function1;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.ExperimentalStdlibApi;

public final class CollectionsKt extends CollectionOperations {
   /**
    * The private constructor blocks instances, so everything is reached as CollectionsKt.name.
    */
   private CollectionsKt() {
   }

   @NonNull
   public static List emptyList() {
      return CollectionFactories.emptyList();
   }

   @SinceKotlin(
           version = "1.3"
   )
   @NonNull
   @InternalApi
   public static List createListBuilder() {
      return CollectionBuilders.createListBuilder();
   }

   @SinceKotlin(
           version = "1.3"
   )
   @NonNull
   @InternalApi
   public static List createListBuilderWithCapacity(int capacity) {
      return CollectionBuilders.createListBuilderWithCapacity(capacity);
   }

   @SinceKotlin(
           version = "1.3"
   )
   @NonNull
   @InternalApi
   public static List build(@NonNull List builder) {
      return CollectionBuilders.build(builder);
   }

   @Nullable
   public static Object lastOrNull(@NonNull List receiver) {
      return CollectionOperations.lastOrNull(receiver);
   }

   @NonNull
   public static List listOfSingle(Object element) {
      return CollectionBuilders.listOfSingle(element);
   }

   /**
    * A varargs rule holds for arrayListOf, listOf, listOfNotNull and mutableListOf. An existing
    * Object[] argument is handed over as the array itself, and a lone null is passed as a null
    * array rather than as one null element.
    */
   @NonNull
   public static ArrayList arrayListOf(@NonNull Object... elements) {
      return CollectionFactories.arrayListOf(elements);
   }

   @NonNull
   public static List listOf(@NonNull Object... elements) {
      return CollectionFactories.listOf(elements);
   }

   /**
    * An unqualified call to first would find this very method, because this class declares the
    * name and lookup stops at the innermost class that declares it. That is why every forward
    * names its helper class, so no method calls itself without end.
    */
   public static Object first(@NonNull List receiver) {
      return CollectionOperations.first(receiver);
   }

   @NonNull
   public static List plusAll(@NonNull Collection receiver, @NonNull Iterable elements) {
      return CollectionOperations.plusAll(receiver, elements);
   }

   @NonNull
   public static List plusElement(@NonNull Collection receiver, Object element) {
      return CollectionOperations.plusElement(receiver, element);
   }

   public static int indexOf(@NonNull List receiver, Object element) {
      return CollectionOperations.indexOf(receiver, element);
   }

   public static Object single(@NonNull Iterable receiver) {
      return CollectionOperations.single(receiver);
   }

   @Nullable
   public static Object firstOrNull(@NonNull List receiver) {
      return CollectionOperations.firstOrNull(receiver);
   }

   public static Object last(@NonNull List receiver) {
      return CollectionOperations.last(receiver);
   }

   @Nullable
   public static Object singleOrNull(@NonNull List receiver) {
      return CollectionOperations.singleOrNull(receiver);
   }

   @InternalApi
   public static int collectionSizeOrDefault(@NonNull Iterable receiver, int defaultSize) {
      return IterableHelpers.collectionSizeOrDefault(receiver, defaultSize);
   }

   public static boolean addAllFromSequence(@NonNull Collection receiver, @NonNull Sequence elements) {
      return MutableCollectionHelpers.addAllFromSequence(receiver, elements);
   }

   public static boolean addAll(@NonNull Collection receiver, @NonNull Iterable elements) {
      return MutableCollectionHelpers.addAll(receiver, elements);
   }

   @NonNull
   public static Iterator iterator(@NonNull Enumeration receiver) {
      return EnumerationHelpers.iterator(receiver);
   }

   @NonNull
   public static Collection convertToCollection(@NonNull Iterable receiver) {
      return MutableCollectionHelpers.convertToCollection(receiver);
   }

   /**
    * predicate is a raw Function1, so a Java lambda passed here takes Object and returns Object;
    * how that result is read is left to MutableCollectionHelpers.
    */
   public static boolean retainAll(@NonNull Iterable receiver, @NonNull Function1 predicate) {
      return MutableCollectionHelpers.retainAll(receiver, predicate);
   }

   public static boolean removeAll(@NonNull Iterable receiver, @NonNull Function1 predicate) {
      return MutableCollectionHelpers.removeAll(receiver, predicate);
   }

   @SinceKotlin(
           version = "1.4"
   )
   @WasExperimental(
           markerClass = ExperimentalStdlibApi.class
   )
   public static Object removeLast(@NonNull List receiver) {
      return MutableCollectionHelpers.removeLast(receiver);
   }

   @NonNull
   public static Sequence asSequence(@NonNull Iterable receiver) {
      return CollectionOperations.asSequence(receiver);
   }

   /**
    * reverse, sort and sortWith return nothing, so any effect shows only through the list passed
    * in; reversed and sortedWith give back a List instead.
    */
   public static void reverse(@NonNull List receiver) {
      ListReversal.reverse(receiver);
   }

   public static void sort(@NonNull List receiver) {
      ListSorting.sort(receiver);
   }

   @NonNull
   public static List zip(@NonNull Iterable receiver, @NonNull Iterable other) {
      return CollectionOperations.zip(receiver, other);
   }

   @NonNull
   public static List minus(@NonNull Iterable receiver, Object element) {
      return CollectionOperations.minus(receiver, element);
   }

   @NonNull
   public static List reversed(@NonNull Iterable receiver) {
      return CollectionOperations.reversed(receiver);
   }

   @NonNull
   public static List toList(@NonNull Iterable receiver) {
      return CollectionOperations.toList(receiver);
   }

   @NonNull
   public static List drop(@NonNull Iterable receiver, int n) {
      return CollectionOperations.drop(receiver, n);
   }

   @NonNull
   public static List optimizeReadOnlyList(@NonNull List receiver) {
      return CollectionFactories.optimizeReadOnlyList(receiver);
   }

   public static boolean contains(@NonNull Iterable receiver, Object element) {
      return CollectionOperations.contains(receiver, element);
   }

   public static void sortWith(@NonNull List receiver, @NonNull Comparator comparator) {
      ListSorting.sortWith(receiver, comparator);
   }

   /**
    * The result is a raw Comparable that may be null, so callers cast it and null-check it
    * themselves.
    */
   @Nullable
   @SinceKotlin(
           version = "1.4"
   )
   public static Comparable maxOrNull(@NonNull Iterable receiver) {
      return CollectionOperations.maxOrNull(receiver);
   }

   @NonNull
   public static List sortedWith(@NonNull Iterable receiver, @NonNull Comparator comparator) {
      return CollectionOperations.sortedWith(receiver, comparator);
   }

   /**
    * All ten parameters, mask and marker included, pass to CollectionOperations.joinTo unchanged
    * and carry no null marks, so the helper decides which may be null. joinToString forwards the
    * same nine parameters, without buffer.
    */
   public static Appendable joinTo(Iterable receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
      return CollectionOperations.joinTo(receiver, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   @NonNull
   public static List toMutableList(@NonNull Collection receiver) {
      return CollectionOperations.toMutableList(receiver);
   }

   @NonNull
   public static Set toSet(@NonNull Iterable receiver) {
      return CollectionOperations.toSet(receiver);
   }

   @NonNull
   public static Set intersect(@NonNull Iterable receiver, @NonNull Iterable other) {
      return CollectionOperations.intersect(receiver, other);
   }

   @Nullable
   @SinceKotlin(
           version = "1.4"
   )
   public static Comparable minOrNull(@NonNull Iterable receiver) {
      return CollectionOperations.minOrNull(receiver);
   }

   public static String joinToString(Iterable receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
      return CollectionOperations.joinToString(receiver, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   public static int lastIndex(@NonNull List receiver) {
      return CollectionFactories.lastIndex(receiver);
   }

   @NonNull
   public static List take(@NonNull Iterable receiver, int n) {
      return CollectionOperations.take(receiver, n);
   }

   /**
    * The return type is kotlin.ranges.IntRange, so a Java caller needs the Kotlin standard library
    * on its classpath to compile against this method.
    */
   @NonNull
   public static IntRange indices(@NonNull Collection receiver) {
      return CollectionFactories.indices(receiver);
   }

   /**
    * Declared void, so javac assumes a call can return; where a value is expected afterwards, the
    * caller still needs its own return or throw.
    */
   @SinceKotlin(
           version = "1.3"
   )
   @InternalApi
   public static void throwCountOverflow() {
      CollectionFactories.throwCountOverflow();
   }

   @SinceKotlin(
           version = "1.3"
   )
   @InternalApi
   public static void throwIndexOverflow() {
      CollectionFactories.throwIndexOverflow();
   }

   @NonNull
   public static List listOfNotNull(@NonNull Object... elements) {
      return CollectionFactories.listOfNotNull(elements);
   }

   @NonNull
   public static List mutableListOf(@NonNull Object... elements) {
      return CollectionFactories.mutableListOf(elements);
   }

   /**
    * The Collection is raw, so nothing at compile time limits its elements to values that fit an
    * int array; any such check belongs to CollectionOperations.
    */
   @NonNull
   public static int[] toIntArray(@NonNull Collection receiver) {
      return CollectionOperations.toIntArray(receiver);
   }

   @NonNull
   public static List distinct(@NonNull Iterable receiver) {
      return CollectionOperations.distinct(receiver);
   }
}
