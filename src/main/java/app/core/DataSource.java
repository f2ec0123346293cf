package app.core;

import java.util.List;

/**
 * One object of a parsed reply: its entry names and their raw values, which the parser sorts
 * into text, objects and arrays.
 */
public interface DataSource {
    List<String> getKeys();

    Object getValue(String key) throws CodedException;
}
