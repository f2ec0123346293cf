/*
 * Final class with no members; it holds no state or behavior.
 */
package app.core;

public final class ReservedHolderA {
}
