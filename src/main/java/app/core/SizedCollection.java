/*
 * Abstract collection whose size() delegates to an abstract count(), and which makes subclasses
 * implement add instead of inheriting AbstractCollection's rejecting default.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;

import kotlin.SinceKotlin;

@SinceKotlin(
    version = "1.1"
)
public abstract class SizedCollection<E> extends AbstractCollection<E> implements Collection<E> {
   protected SizedCollection() {
   }

   @Override
   public final int size() {
      return this.count();
}

   public abstract int count();

   @Override
   public abstract boolean add(E element);
}
