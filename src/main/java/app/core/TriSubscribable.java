/*
 * Combines jl1 and al1, adding a three-value accept and a builder that also extends al1.a and
 * Function3.
 */
package app.core;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public interface TriSubscribable<D, E, V> extends jl1<D, E, V>, al1<V> {
    @NotNull
    TriBuilder<D, E, V> builder();

    void accept(D first, E second, V value);

    public interface TriBuilder<D, E, V> extends al1.a<V>, Function3<D, E, V, Unit> {
    }
}
