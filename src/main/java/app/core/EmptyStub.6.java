package app.core;

/**
 * Declares no fields, constructors or methods.
 */
public final class EmptyStub {

}
