/*
 * Abstract set whose size() is final and always returns count(); subclasses supply add, count and
 * the iterator that AbstractSet needs.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Set;
import kotlin.SinceKotlin;

@SinceKotlin(version = "1.1")
public abstract class CountedSet<E> extends AbstractSet<E> implements Set<E>, SupportMarker {
    @Override
    public abstract boolean add(E e);

    public abstract int count();

    protected CountedSet() {
    }

    /**
     * Sealed to count() so size-based AbstractSet logic and count() never disagree.
     */
    @Override
    public final int size() {
        return count();
    }
}
