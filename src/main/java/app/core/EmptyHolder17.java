package app.core;

/**
 * Has no members. It carries no state or behaviour.
 */
public final class EmptyHolder17
{
}
