/*
 * Declares a factory that wraps a given Socket in a Connection of type T and may throw
 * IOException.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;

public interface ConnectionFactory<T extends Connection> {
    T createConnection(Socket socket) throws IOException;
}
