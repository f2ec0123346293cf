package app.core;

/**
 * An array of a parsed reply; its elements are raw values like those of a DataSource.
 */
public interface ParserArrayNode {
    int size();

    Object get(int index) throws CodedException;
}
