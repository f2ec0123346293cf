/*
 * Declares a single callback with no arguments and no result, run by calling execute.
 */
package app.core;

public interface Callback3 {
    void execute();
}
