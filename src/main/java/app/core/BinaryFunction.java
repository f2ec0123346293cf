package app.core;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument function returning R; also a Function2<P1, P2, R>.
 */
public interface BinaryFunction<P1, P2, R> extends Function2<P1, P2, R> {
   R invoke(P1 first, P2 second);
}
