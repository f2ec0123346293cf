/*
 * Member-less Variant subclass whose private constructor stops other classes from creating
 * instances.
 */
package app.core;

public final class EmptyVariant extends Variant {
    private EmptyVariant() { }
}
