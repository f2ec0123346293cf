/*
 * Function type taking three arguments of types P1, P2 and P3 and returning R.
 */
package app.core;

import kotlin.Function;

public interface TriFunction<P1, P2, P3, R> extends Function<R> {
   R invoke(P1 first, P2 second, P3 third);
}
