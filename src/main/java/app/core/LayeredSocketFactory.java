/*
 * Deprecated factory contract extending aq3 with createSocket, which takes an existing socket and
 * returns a socket.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import app.core.aq3;

@Deprecated
public interface LayeredSocketFactory extends aq3 {
    Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException, UnknownHostException;
}
