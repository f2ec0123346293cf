package app.core;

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

/**
 * Holds no state. Every method forwards its arguments unchanged to one helper and returns that
 * helper's result, so empty or null input is handled there.
 */
public final class CollectionsKt extends CollectionOperations {
   private CollectionsKt() {
   }

   /**
    * Parameters and results use raw types. Element types go unchecked at compile time, and typed
    * callers get unchecked conversions.
    */
   @NonNull2
   public static List emptyList() {
      return CollectionFactories.emptyList();
   }

   @SinceKotlin(
           version = "1.3"
   )
   @NonNull2
   @InternalApi
   public static List createListBuilder() {
      return CollectionBuilders.createListBuilder();
   }

   @SinceKotlin(
           version = "1.3"
   )
   @NonNull2
   @InternalApi
   public static List createListBuilderWithCapacity(int capacity) {
      return CollectionBuilders.createListBuilderWithCapacity(capacity);
   }

   @SinceKotlin(
           version = "1.3"
   )
   @NonNull2
   @InternalApi
   public static List build(@NonNull2 List builder) {
      return CollectionBuilders.build(builder);
   }

   /**
    * The result may be null, as marked, so check it before use.
    */
   @Nullable2
   public static Object lastOrNull(@NonNull2 List receiver) {
      return CollectionOperations.lastOrNull(receiver);
   }

   @NonNull2
   public static List listOfSingle(Object element) {
      return CollectionBuilders.listOfSingle(element);
   }

   @NonNull2
   public static ArrayList arrayListOf(@NonNull2 Object... elements) {
      return CollectionFactories.arrayListOf(elements);
   }

   @NonNull2
   public static List listOf(@NonNull2 Object... elements) {
      return CollectionFactories.listOf(elements);
   }

   public static Object first(@NonNull2 List receiver) {
      // The helper class is named explicitly because an unqualified call here would resolve to
      // this class's own method and recurse.
      return CollectionOperations.first(receiver);
   }

   @NonNull2
   public static List plusAll(@NonNull2 Collection receiver, @NonNull2 Iterable elements) {
      return CollectionOperations.plusAll(receiver, elements);
   }

   @NonNull2
   public static List plusElement(@NonNull2 Collection receiver, Object element) {
      return CollectionOperations.plusElement(receiver, element);
   }

   public static int indexOf(@NonNull2 List receiver, Object element) {
      return CollectionOperations.indexOf(receiver, element);
   }

   public static Object single(@NonNull2 Iterable receiver) {
      return CollectionOperations.single(receiver);
   }

   @Nullable2
   public static Object firstOrNull(@NonNull2 List receiver) {
      return CollectionOperations.firstOrNull(receiver);
   }

   public static Object last(@NonNull2 List receiver) {
      return CollectionOperations.last(receiver);
   }

   @Nullable2
   public static Object singleOrNull(@NonNull2 List receiver) {
      return CollectionOperations.singleOrNull(receiver);
   }

   @InternalApi
   public static int collectionSizeOrDefault(@NonNull2 Iterable receiver, int defaultSize) {
      return IterableHelpers.collectionSizeOrDefault(receiver, defaultSize);
   }

   public static boolean addAllFromSequence(@NonNull2 Collection receiver, @NonNull2 Sequence elements) {
      return MutableCollectionHelpers.addAllFromSequence(receiver, elements);
   }

   public static boolean addAll(@NonNull2 Collection receiver, @NonNull2 Iterable elements) {
      return MutableCollectionHelpers.addAll(receiver, elements);
   }

   @NonNull2
   public static Iterator iterator(@NonNull2 Enumeration receiver) {
      return EnumerationHelpers.iterator(receiver);
   }

   @NonNull2
   public static Collection convertToCollection(@NonNull2 Iterable receiver) {
      return MutableCollectionHelpers.convertToCollection(receiver);
   }

   public static boolean retainAll(@NonNull2 Iterable receiver, @NonNull2 Function1 predicate) {
      return MutableCollectionHelpers.retainAll(receiver, predicate);
   }

   public static boolean removeAll(@NonNull2 Iterable receiver, @NonNull2 Function1 predicate) {
      return MutableCollectionHelpers.removeAll(receiver, predicate);
   }

   @SinceKotlin(
           version = "1.4"
   )
   @WasExperimental(
           markerClass = ExperimentalStdlibApi.class
   )
   public static Object removeLast(@NonNull2 List receiver) {
      return MutableCollectionHelpers.removeLast(receiver);
   }

   @NonNull2
   public static Sequence asSequence(@NonNull2 Iterable receiver) {
      return CollectionOperations.asSequence(receiver);
   }

   /**
    * Returns nothing, so any effect shows only through receiver itself, unlike reversed, which
    * returns a List.
    */
   public static void reverse(@NonNull2 List receiver) {
      ListReversal.reverse(receiver);
   }

   public static void sort(@NonNull2 List receiver) {
      ListSorting.sort(receiver);
   }

   @NonNull2
   public static List zip(@NonNull2 Iterable receiver, @NonNull2 Iterable other) {
      return CollectionOperations.zip(receiver, other);
   }

   @NonNull2
   public static List minus(@NonNull2 Iterable receiver, Object element) {
      return CollectionOperations.minus(receiver, element);
   }

   @NonNull2
   public static List reversed(@NonNull2 Iterable receiver) {
      return CollectionOperations.reversed(receiver);
   }

   @NonNull2
   public static List toList(@NonNull2 Iterable receiver) {
      return CollectionOperations.toList(receiver);
   }

   @NonNull2
   public static List drop(@NonNull2 Iterable receiver, int n) {
      return CollectionOperations.drop(receiver, n);
   }

   @NonNull2
   public static List optimizeReadOnlyList(@NonNull2 List receiver) {
      return CollectionFactories.optimizeReadOnlyList(receiver);
   }

   public static boolean contains(@NonNull2 Iterable receiver, Object element) {
      return CollectionOperations.contains(receiver, element);
   }

   public static void sortWith(@NonNull2 List receiver, @NonNull2 Comparator comparator) {
      ListSorting.sortWith(receiver, comparator);
   }

   @Nullable2
   @SinceKotlin(
           version = "1.4"
   )
   public static Comparable maxOrNull(@NonNull2 Iterable receiver) {
      return CollectionOperations.maxOrNull(receiver);
   }

   @NonNull2
   public static List sortedWith(@NonNull2 Iterable receiver, @NonNull2 Comparator comparator) {
      return CollectionOperations.sortedWith(receiver, comparator);
   }

   /**
    * mask and marker are passed through untouched; this method neither reads nor checks them.
    */
   public static Appendable joinTo(Iterable receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
      return CollectionOperations.joinTo(receiver, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   @NonNull2
   public static List toMutableList(@NonNull2 Collection receiver) {
      return CollectionOperations.toMutableList(receiver);
   }

   @NonNull2
   public static Set toSet(@NonNull2 Iterable receiver) {
      return CollectionOperations.toSet(receiver);
   }

   @NonNull2
   public static Set intersect(@NonNull2 Iterable receiver, @NonNull2 Iterable other) {
      return CollectionOperations.intersect(receiver, other);
   }

   @Nullable2
   @SinceKotlin(
           version = "1.4"
   )
   public static Comparable minOrNull(@NonNull2 Iterable receiver) {
      return CollectionOperations.minOrNull(receiver);
   }

   /**
    * Same pass-through as joinTo; mask and marker are not read here.
    */
   public static String joinToString(Iterable receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
      return CollectionOperations.joinToString(receiver, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   public static int lastIndex(@NonNull2 List receiver) {
      return CollectionFactories.lastIndex(receiver);
   }

   @NonNull2
   public static List take(@NonNull2 Iterable receiver, int n) {
      return CollectionOperations.take(receiver, n);
   }

   @NonNull2
   public static IntRange indices(@NonNull2 Collection receiver) {
      return CollectionFactories.indices(receiver);
   }

   /**
    * javac treats this call as completing normally, so a caller still needs its own return or
    * throw after it.
    */
   @SinceKotlin(
           version = "1.3"
   )
   @InternalApi
   public static void throwCountOverflow() {
      CollectionFactories.throwCountOverflow();
   }

   /**
    * As with throwCountOverflow, callers still need their own return or throw after this call.
    */
   @SinceKotlin(
           version = "1.3"
   )
   @InternalApi
   public static void throwIndexOverflow() {
      CollectionFactories.throwIndexOverflow();
   }

   @NonNull2
   public static List listOfNotNull(@NonNull2 Object... elements) {
      return CollectionFactories.listOfNotNull(elements);
   }

   @NonNull2
   public static List mutableListOf(@NonNull2 Object... elements) {
      return CollectionFactories.mutableListOf(elements);
   }

   @NonNull2
   public static int[] toIntArray(@NonNull2 Collection receiver) {
      return CollectionOperations.toIntArray(receiver);
   }

   @NonNull2
   public static List distinct(@NonNull2 Iterable receiver) {
      return CollectionOperations.distinct(receiver);
   }
}
