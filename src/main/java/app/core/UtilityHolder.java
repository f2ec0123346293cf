/*
 * Empty final class that declares no members and cannot be extended.
 */
package app.core;

public final class UtilityHolder
{
}
