/*
 * Opens plain TCP sockets: g makes an unconnected socket, and e binds, connects and returns it.
 * The class keeps no state, so the single INSTANCE is shared by callers.
 */
package app.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.core.c81;
import app.core.d30;
import app.core.l60;
import app.core.o14;
import app.core.w81;

@l60(threading = o14.IMMUTABLE)
public class DirectSocketFactory implements d30 {
    public static final DirectSocketFactory INSTANCE = new DirectSocketFactory();

    public static DirectSocketFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A supplied socket is reused, and null gets a fresh one from g; i is the connect timeout in
     * milliseconds, and the second address, when given, is the local bind address.
     */
    @Override
    public Socket e(int i, Socket socket, w81 httpParams, InetSocketAddress inetSocketAddress, InetSocketAddress inetSocketAddress2, c81 httpContext) throws IOException {
        if (socket == null) {
            socket = g(httpContext);
        }
        if (inetSocketAddress2 != null) {
            socket.bind(inetSocketAddress2);
        }
        try {
            socket.connect(inetSocketAddress, i);
            return socket;
        } catch (IOException e) {
            // Closes the partly set-up socket before rethrowing so a failed connect leaves nothing
            // open; a close error is dropped to keep the original exception.
            try {
                socket.close();
            } catch (IOException unused) {
            }
            throw e;
        }
    }

    @Override
    public Socket g(c81 httpContext) throws IOException {
        return new Socket();
    }
}
