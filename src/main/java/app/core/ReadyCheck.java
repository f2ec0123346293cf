/*
 * Single-method contract through which implementers report whether they are ready.
 */
package app.core;

public interface ReadyCheck {
    boolean isReady();
}
