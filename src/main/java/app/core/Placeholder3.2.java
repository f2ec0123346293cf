package app.core;

/**
 * Empty final class; instances carry no data and no behaviour.
 */
public final class Placeholder3 {
}
