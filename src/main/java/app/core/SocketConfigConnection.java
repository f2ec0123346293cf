package app.core;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public class SocketConfigConnection extends SocketClientConnection {

    /**
     * 파라미터의 소켓 옵션(TCP_NODELAY, SO_TIMEOUT, SO_KEEPALIVE, SO_LINGER)을 적용한 뒤 바인딩한다.
     * @param socket the Socket this connection is to be bound to
     * @param params HTTP parameters
     * @throws IOException pass down to super
     */
    @Override
    public void bind(Socket socket, ConnectionParams params) throws IOException {
        ArgChecks.notNull(socket, "Socket");
        ArgChecks.notNull(params, "HTTP parameters");
        // An open connection is rejected before any socket option is changed.
        assertNotOpen();
        socket.setTcpNoDelay(params.getBoolean("http.tcp.nodelay", true));
        // 0 means reads block with no timeout.
        socket.setSoTimeout(params.getInt("http.socket.timeout", 0));
        socket.setKeepAlive(params.getBoolean("http.socket.keepalive", false));
        // The default -1 leaves SO_LINGER as it is. 0 turns linger off, and a positive value turns
        // it on for that many seconds.
        int linger = params.getInt("http.socket.linger", -1);
        if (linger >= 0) {
            socket.setSoLinger(linger > 0, linger);
        }
        super.bind(socket, params);
    }
}
