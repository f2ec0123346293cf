/*
 * Contract for objects that report a count and can be released.
 */
package app.core;

public interface Countable {
    int count();

    void release();
}
