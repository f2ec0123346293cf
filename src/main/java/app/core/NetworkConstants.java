/*
 * Empty final class with no members, constants or state.
 */
package app.core;

public final class NetworkConstants {
}
