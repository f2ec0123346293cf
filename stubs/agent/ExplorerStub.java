package agent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Stand-in for the remote computer's (agent's) file explorer side: a TCP server on 127.0.0.1 that serves a small
 * folder tree from a temporary folder over the explorer's command channel as app.core.CommandChannel frames it:
 * frames [type:1][length:4 LE][body]. On connect it sends host info (202: [1] name\0os\0locale\0) and its code page
 * (204: [1] "UTF8"\0). Commands come as 201 [cmd][sub][data][0] and are answered as 201 [cmd][result][data]:
 * 0 LIST -> [0][3][raw size LE32], then [0][200][zlib of CRLF lines "mode;size;filetime;name"]; 1 CWD path -> [1][1]
 * path (or [1][201]); 2 CDUP -> [2][2] path; 3 MKD dir -> [3][4] path of a new "New folder"; 4 RMD CRLF paths ->
 * [4][5] first path (deletes files and folders); 5 RNAME "dir/old;new" -> [5][6] new path. 205 (file size limit) and
 * 255 (noop) are taken without answer. A failed command answers result 201. Every frame received is kept in received.
 * The transfer channel (later connections) is accepted and kept, not yet served.
 */
public class ExplorerStub {
    /** Each frame received on the command channel: type and body. */
    public final List<Object[]> received = Collections.synchronizedList(new ArrayList<>());
    /** The connections after the first one (transfer channels). */
    public final List<Socket> transferSockets = Collections.synchronizedList(new ArrayList<>());
    public final Path root;
    private ServerSocket server;
    private Socket commandSocket;
    private String current = "/";

    /** Builds the tree: /Documents/readme.txt, /Documents/Reports/q1.txt, /Pictures, /notes.txt. */
    public ExplorerStub() throws IOException {
        root = Files.createTempDirectory("explorer-stub");
        Files.createDirectories(root.resolve("Documents/Reports"));
        Files.createDirectories(root.resolve("Pictures"));
        Files.write(root.resolve("Documents/readme.txt"), "read me\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(root.resolve("Documents/Reports/q1.txt"), "first quarter\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(root.resolve("notes.txt"), "notes of the stand-in\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    if (commandSocket == null || commandSocket.isClosed()) {
                        commandSocket = s;
                        new Thread(() -> serve(s), "explorer-command").start();
                    } else {
                        transferSockets.add(s);
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "explorer-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        if (commandSocket != null) {
            commandSocket.close();
        }
        for (Socket s : transferSockets) {
            s.close();
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            send(out, 202, concat(new byte[]{1}, "stand-in\0Windows\0en-US\0".getBytes(StandardCharsets.UTF_8)));
            send(out, 204, concat(new byte[]{1}, "UTF8\0".getBytes(StandardCharsets.UTF_8)));
            while (true) {
                int type = in.readUnsignedByte();
                byte[] len = new byte[4];
                in.readFully(len);
                byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                in.readFully(body);
                received.add(new Object[]{type, body});
                if (type == 201 && body.length >= 2) {
                    command(out, body[0] & 0xFF, text(body));
                }
            }
        } catch (IOException e) {
            // the viewer closed the channel
        }
    }

    /** The data of a command body: the text after [cmd][sub] up to the first zero byte. */
    private static String text(byte[] body) {
        int end = 2;
        while (end < body.length && body[end] != 0) {
            end++;
        }
        return new String(body, 2, end - 2, StandardCharsets.UTF_8);
    }

    private void command(OutputStream out, int cmd, String data) throws IOException {
        switch (cmd) {
            case 0: {
                byte[] raw = listing(current).getBytes(StandardCharsets.UTF_8);
                reply(out, 0, 3, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(raw.length).array());
                reply(out, 0, 200, zlib(raw));
                break;
            }
            case 1:
                if (Files.isDirectory(local(data))) {
                    current = normalize(data);
                    reply(out, 1, 1, current);
                } else {
                    reply(out, 1, 201, "");
                }
                break;
            case 2: {
                int slash = current.lastIndexOf('/');
                current = slash <= 0 ? "/" : current.substring(0, slash);
                reply(out, 2, 2, current);
                break;
            }
            case 3: {
                String dir = normalize(data);
                String name = "New folder";
                for (int i = 2; Files.exists(local(join(dir, name))); i++) {
                    name = "New folder (" + i + ")";
                }
                Files.createDirectory(local(join(dir, name)));
                reply(out, 3, 4, join(dir, name));
                break;
            }
            case 4: {
                String first = "";
                boolean ok = true;
                for (String path : data.split("\r\n")) {
                    if (path.isEmpty()) {
                        continue;
                    }
                    if (first.isEmpty()) {
                        first = path;
                    }
                    ok &= delete(local(path).toFile());
                }
                reply(out, 4, ok ? 5 : 201, first);
                break;
            }
            case 5: {
                int semi = data.lastIndexOf(';');
                String from = normalize(data.substring(0, semi));
                String to = join(from.substring(0, Math.max(from.lastIndexOf('/'), 0)), data.substring(semi + 1));
                if (semi > 0 && Files.exists(local(from)) && !Files.exists(local(to))) {
                    Files.move(local(from), local(to));
                    reply(out, 5, 6, to);
                } else {
                    reply(out, 5, 201, "");
                }
                break;
            }
            default:
                break;
        }
    }

    /** The CRLF lines "mode;size;filetime;name" of a folder, folders first. */
    private String listing(String dir) throws IOException {
        StringBuilder sb = new StringBuilder();
        File[] files = local(dir).toFile().listFiles();
        if (files == null) {
            return "";
        }
        java.util.Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareTo(b.getName()));
        for (File f : files) {
            long fileTime = (f.lastModified() + 11644473600000L) * 10000L;
            sb.append(f.isDirectory() ? "drw" : "-rw").append(';').append(f.isDirectory() ? 0 : f.length()).append(';')
                    .append(fileTime).append(';').append(f.getName()).append("\r\n");
        }
        return sb.toString();
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    private static String normalize(String path) {
        String p = path.replace('\\', '/');
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private static String join(String dir, String name) {
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    /** The file under the temporary root for a path of the served tree. */
    private Path local(String path) {
        Path p = root.resolve(normalize(path).substring(1)).normalize();
        return p.startsWith(root) ? p : root;
    }

    private static byte[] zlib(byte[] raw) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            bytes.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return bytes.toByteArray();
    }

    private void reply(OutputStream out, int cmd, int result, String data) throws IOException {
        reply(out, cmd, result, concat(data.getBytes(StandardCharsets.UTF_8), new byte[]{0}));
    }

    private void reply(OutputStream out, int cmd, int result, byte[] data) throws IOException {
        send(out, 201, concat(new byte[]{(byte) cmd, (byte) result}, data));
    }

    private static synchronized void send(OutputStream out, int type, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(5 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) type).putInt(body.length).put(body);
        out.write(frame.array());
        out.flush();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
