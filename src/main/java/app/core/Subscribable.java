package app.core;

import kotlin.Unit;

/**
 * A value property that also hands out a builder for the same value type.
 */
public interface Subscribable<V> extends ValueProperty<V> {
   @NonNull2
   Builder<V> builder();

   public interface Builder<V> extends FunctionRef<Unit>, ValueProperty.Accessor<V> {
   }
}
