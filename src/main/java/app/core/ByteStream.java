package app.core;

import control.Converter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

/**
 * A TCP channel to the remote computer. Frames are [op:1][length:4 LE][payload]; a session message
 * (command, type, payload) travels as op = command with the payload [type:1][payload].
 */
public class ByteStream {
    private final boolean secure;
    private Socket socket;
    private DataInputStream input;
    private OutputStream output;
    private String address = "";
    private int port;
    private int connectionType;
    private String connectionId = "";
    private Thread thread;
    private volatile boolean running;
    private String guid = "";

    public ByteStream(boolean secure) {
        this.secure = secure;
    }

    /** Opens the channel to host:port; connectionType is 43001 (gateway), 43002 or 43003 (P2P). */
    public synchronized boolean connect(String host, int port, int connectionType) {
        try {
            Socket s = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            s.connect(new InetSocketAddress(host, port), 15000);
            s.setTcpNoDelay(true);
            socket = s;
            input = new DataInputStream(s.getInputStream());
            output = s.getOutputStream();
            address = host;
            this.port = port;
            this.connectionType = connectionType;
            connectionId = s.getLocalAddress().getHostAddress() + ":" + s.getLocalPort();
            return true;
        } catch (IOException e) {
            Logger2.error("connect failed " + host + ":" + port + " " + e.getMessage());
            return false;
        }
    }

    /** Opens the channel to the agent of the last access check and tells the callback. */
    public boolean connect(int mode, int bufferSize, ChannelCallback callback) {
        AgentSession session = AgentHolder.getInstance().getSession();
        if (!connect(session.remoteIp, Integer.parseInt(session.remotePort), mode)) {
            return false;
        }
        try {
            socket.setReceiveBufferSize(bufferSize);
        } catch (IOException e) {
            Logger2.error(e);
        }
        callback.onConnected();
        return true;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public boolean isWritable() {
        Socket s = socket;
        return isConnected() && !s.isOutputShutdown();
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public synchronized boolean write(byte[] data, int offset, int length) {
        if (!isWritable()) {
            return false;
        }
        try {
            output.write(data, offset, length);
            output.flush();
            return true;
        } catch (IOException e) {
            Logger2.error("write failed " + e.getMessage());
            return false;
        }
    }

    /** Sends one frame [op][length LE][payload]. */
    public synchronized boolean send(int op, byte[] payload, int size) {
        byte[] frame = new byte[5 + size];
        frame[0] = (byte) op;
        System.arraycopy(Converter.getBytesFromIntLE(size), 0, frame, 1, 4);
        if (size > 0) {
            System.arraycopy(payload, 0, frame, 5, size);
        }
        return write(frame, 0, frame.length);
    }

    public boolean sendCommand(int op, byte[] payload, int size) {
        return send(op, payload, size);
    }

    /** Sends a session message: command, type and the first length bytes of payload. */
    public boolean send(int command, int type, byte[] payload, int length) {
        byte[] body = new byte[1 + length];
        body[0] = (byte) type;
        if (payload != null && length > 0) {
            System.arraycopy(payload, 0, body, 1, length);
        }
        return send(command, body, body.length);
    }

    public boolean send(int command, int type) {
        return send(command, type, (byte[]) null, 0);
    }

    public boolean send(int command, int type, DataBuffer packet, int length) {
        byte[] body = new byte[packet.size()];
        packet.push(body, 0);
        return send(command, type, body, length);
    }

    /** The defaults of send: no payload and length 0 when their mask bits (4, 8) are set. */
    public static boolean send$default(ByteStream stream, int command, int type, byte[] payload, int length,
                                       int mask, Object marker) {
        return stream.send(command, type, (mask & 4) != 0 ? null : payload, (mask & 8) != 0 ? 0 : length);
    }

    public byte[] readBytes(int size) throws IOException {
        byte[] data = new byte[size];
        input.readFully(data);
        return data;
    }

    /**
     * Reads one session message and hands it to the handler. Returns false when the channel has
     * ended.
     */
    public boolean receive(PayloadHandler handler) {
        try {
            int command = input.readUnsignedByte();
            int size = Converter.readIntLittleEndian(readBytes(4));
            byte[] body = readBytes(size);
            byte[] payload = null;
            if (size > 1) {
                payload = new byte[size - 1];
                System.arraycopy(body, 1, payload, 0, size - 1);
            }
            handler.handlePayload(command, size > 0 ? body[0] & 0xFF : 0, payload);
            return true;
        } catch (IOException e) {
            Logger2.info("channel ended " + e.getMessage());
            return false;
        }
    }

    /** Reads the head of one frame: [type:1][length:4 LE]. Returns false when the channel has ended. */
    public boolean readHeader(MessageHeader header) {
        try {
            header.type = input.readUnsignedByte();
            header.length = Converter.readIntLittleEndian(readBytes(4));
            return true;
        } catch (IOException e) {
            Logger2.info("channel ended " + e.getMessage());
            return false;
        }
    }

    /** Opens a further channel to the agent (file transfer) with its own guid; the callback hears onCreated first. */
    public boolean open(int mode, int bufferSize, ChannelCallback callback) {
        guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
        callback.onCreated();
        return connect(mode, bufferSize, callback);
    }

    public String getGuid() {
        return guid;
    }

    /** The local port of the channel, by which the agent pairs it with its request. */
    public int getOpenPort() {
        Socket s = socket;
        return s != null ? s.getLocalPort() : 0;
    }

    public Socket getClientSocket() {
        return socket;
    }

    /** Reads stay blocking on the channel's own thread; a plain socket has no other mode. */
    public void setBlocking(boolean blocking) {
    }

    public synchronized void close() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    public Thread getThread() {
        return thread;
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
