/*
 * Contract for reading an int value from HTTP parameters, failing with ValueReadException.
 */
package app.core;

public interface ValueReader {

    int readValue(HttpParams params) throws ValueReadException;

}
