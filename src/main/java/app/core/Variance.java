package app.core;

import kotlin.SinceKotlin;

/**
 * Possible variance types for the type parameter.
 */
@SinceKotlin(version = "1.1")
public enum Variance {
    /**
     * Declared order INVARIANT, IN, OUT fixes each constant's ordinal value.
     */
    INVARIANT, IN, OUT
}
