package app.core;

/**
 * Final and memberless, so it holds no state and declares no behavior.
 */
public final class Placeholder8 {}
