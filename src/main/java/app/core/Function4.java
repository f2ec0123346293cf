/*
 * Four-argument function type returning R, declared as a kotlin.Function.
 */
package app.core;

public interface Function4<P1, P2, P3, P4, R> extends kotlin.Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
