package app.core;

/**
 * How instances of a class annotated with ThreadingContract behave when shared between threads.
 */
public enum ThreadingPolicy {
    /** State never changes after construction. */
    IMMUTABLE,
    /** Immutable as long as the objects it holds are. */
    IMMUTABLE_CONDITIONAL,
    /** Safe to use from several threads at once. */
    SAFE
}
