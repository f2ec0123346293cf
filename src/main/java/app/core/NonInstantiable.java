package app.core;

/** Class that cannot be instantiated. */
public final class NonInstantiable {
  /**
   * The private constructor and the final class together mean no instance can be created outside
   * this class.
   */
  private NonInstantiable() {}
}
