package agent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The stand-ins' TCP listener on 127.0.0.1: each connection it accepts goes to the handler, on the accept thread. */
final class LoopbackServer {
    interface Handler {
        void accepted(Socket socket) throws IOException;
    }

    /** Listens on the port (0: a free one) until the returned socket is closed. */
    static ServerSocket start(int port, String name, Handler handler) throws IOException {
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    handler.accepted(server.accept());
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
        return server;
    }
}
