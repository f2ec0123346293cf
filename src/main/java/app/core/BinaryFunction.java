package app.core;

/**
 * Two-argument function returning R; also a NullaryFunction<R>.
 */
public interface BinaryFunction<P1, P2, R> extends NullaryFunction<R> {
   R invoke(P1 first, P2 second);
}
