/*
 * Hook that adjusts an SSLServerSocket and may fail with SSLException.
 */
package app.core;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;

public interface SslServerSocketConfigurer {
    void configure(SSLServerSocket serverSocket) throws SSLException;
}
