package app.core;

/**
 * Gives the user-visible message for a coded error, or null when it has none.
 */
public interface Labeler {
    String label(CodedException e);
}
