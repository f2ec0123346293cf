/*
 * Declares a second empty final class, also without any members.
 */
package app.core;

public final class PlaceholderB3 {
}
