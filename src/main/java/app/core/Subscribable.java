/*
 * Value property that can also hand out a Builder, which is both a Unit-returning function
 * reference and an accessor for the same value type.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.Unit;

public interface Subscribable<V> extends ValueProperty<V> {
   @NonNull
   Builder<V> builder();

   public interface Builder<V> extends FunctionRef<Unit>, ValueProperty.Accessor<V> {
   }
}
