/*
 * Declares timing, byte counts in both directions, keyed values, and close.
 */
package app.core;

public interface StatsProvider
{
    void close();

    long getStartTime();

    long getElapsedTime();

    long getBytesSent();

    Object getValue(String key);

    long getBytesReceived();
}
