/*
 * Minimal contract for anything that can supply a non-null element iterator.
 */
package app.core;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

public interface Sequence<T> {
    @NotNull
    Iterator<T> iterator();
}
