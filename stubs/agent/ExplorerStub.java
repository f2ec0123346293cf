package agent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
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
 * Transfers (app.core.FileTransferChannel, TransferInfo, TransferItem): a transfer request 203 [type 0][size:8][count:4]
 * [option][compression] is confirmed with 203 [1]. The viewer then opens a further connection (the transfer channel)
 * and names its local port in 201 [cmd][0][port:4 LE][guid:39][CRLF paths]: 7 STOR (upload into the current folder)
 * is answered [7][8]; 6 RETR (download) is answered [6][7] + TransferInfo whose list has a line "name;size;sub
 * path;full path" per file ("$FOLDER$" for an empty folder), and on the transfer channel each file goes as 209 [4]
 * + header, the viewer's 209 [5][position:8] is awaited, then 209 [7] data (one zlib stream, flushed per chunk of at
 * most 10 KiB, when compression was asked), 209 [202][size:8]; 209 [9] ends. An upload comes as 209 [4] headers,
 * each file answered 203 [5][0:8] and followed by 209 [7] chunks (each its own raw deflate stream). With
 * winLogonSecret set, the agent asks for the Windows logon (206 [0]) and keeps the commands it gets until the viewer
 * sends 206 [1] + that encrypted "user;password" (answer 206 [2], then the kept commands' answers); anything else is
 * denied (206 [3]; the kept commands are dropped). Each new command connection is a new explorer session.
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
    /** The encrypted "user;password" (Seed) the agent takes as Windows logon; null: no logon is asked. */
    public volatile byte[] winLogonSecret;
    /** Downloads send a chunk every 20 ms (a slow link), so that a transfer can be cancelled while it runs. */
    public volatile boolean paced;
    private boolean loggedOn;
    /** The commands asked while the Windows logon is awaited. */
    private final List<byte[]> waiting = new ArrayList<>();
    private boolean compression = true;
    /** Transfer requests by the viewer's local port of their channel: the request body. */
    private final java.util.Map<Integer, byte[]> transfers = new java.util.concurrent.ConcurrentHashMap<>();
    private OutputStream commandOut;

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
        server = LoopbackServer.start(port, "explorer-accept", s -> {
            if (commandSocket == null || commandSocket.isClosed()) {
                commandSocket = s;
                new Thread(() -> serve(s), "explorer-command").start();
            } else {
                transferSockets.add(s);
                new Thread(() -> transfer(s), "explorer-transfer").start();
            }
        });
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

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            send(out, 202, concat(new byte[]{1}, "stand-in\0Windows\0en-US\0".getBytes(StandardCharsets.UTF_8)));
            send(out, 204, concat(new byte[]{1}, "UTF8\0".getBytes(StandardCharsets.UTF_8)));
            commandOut = out;
            loggedOn = winLogonSecret == null;
            waiting.clear();
            if (!loggedOn) {
                send(out, 206, new byte[]{0});
            }
            while (true) {
                Object[] frame = nextFrame(in);
                int type = (Integer) frame[0];
                byte[] body = (byte[]) frame[1];
                received.add(frame);
                if (type == 201 && body.length >= 6 && (body[0] == 6 || body[0] == 7)) {
                    transfers.put(ByteBuffer.wrap(body, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(), body);
                    if (body[0] == 7) {
                        reply(out, 7, 8, new byte[0]);
                    }
                } else if (type == 201 && body.length >= 2 && !loggedOn) {
                    waiting.add(body);
                } else if (type == 201 && body.length >= 2) {
                    command(out, body[0] & 0xFF, text(body));
                } else if (type == 203 && body.length >= 15 && body[0] == 0) {
                    compression = body[14] == 1;
                    send(out, 203, new byte[]{1});
                } else if (type == 206 && body.length >= 1 && body[0] == 1) {
                    loggedOn = java.util.Arrays.equals(java.util.Arrays.copyOfRange(body, 1, body.length), winLogonSecret);
                    send(out, 206, new byte[]{(byte) (loggedOn ? 2 : 3)});
                    if (loggedOn) {
                        for (byte[] asked : waiting) {
                            command(out, asked[0] & 0xFF, text(asked));
                        }
                    }
                    waiting.clear();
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

    /** Serves one transfer channel once the command channel has named its port. */
    private void transfer(Socket s) {
        try {
            byte[] request = null;
            for (int i = 0; i < 100 && request == null; i++) {
                request = transfers.remove(s.getPort());
                if (request == null) {
                    Thread.sleep(50);
                }
            }
            if (request == null) {
                s.close();
                return;
            }
            DataInputStream in = new DataInputStream(s.getInputStream());
            if (request[0] == 7) {
                receiveFiles(in, s.getOutputStream());
            } else {
                String list = new String(request, 45, request.length - 45, StandardCharsets.UTF_8);
                sendFiles(in, s.getOutputStream(), list.split("\r\n"));
            }
        } catch (IOException | InterruptedException e) {
            // the viewer closed the transfer channel
        }
    }

    /** Download: the files and folders of the paths, each with the folder below the selection's parent it lies in. */
    private void sendFiles(DataInputStream in, OutputStream out, String[] paths) throws IOException {
        List<File> files = new ArrayList<>();
        List<String> subPaths = new ArrayList<>();
        for (String path : paths) {
            if (!path.isEmpty()) {
                File f = local(path).toFile();
                collect(f, f.getParentFile().toPath(), files, subPaths);
            }
        }
        StringBuilder lines = new StringBuilder();
        long total = 0;
        int count = 0;
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            String sub = subPaths.get(i);
            if (f.isDirectory()) {
                lines.append("$FOLDER$;0;").append(sub.isEmpty() ? f.getName() : sub + "\\" + f.getName()).append(";\r\n");
            } else {
                total += f.length();
                count++;
                lines.append(f.getName()).append(';').append(f.length()).append(';').append(sub).append(';')
                        .append(served(f)).append("\r\n");
            }
        }
        byte[] list = lines.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer info = ByteBuffer.allocate(15 + list.length).order(ByteOrder.LITTLE_ENDIAN);
        info.put((byte) 0).putLong(total).putInt(count).put((byte) 0).put((byte) (compression ? 1 : 0)).put(list);
        reply(commandOut, 6, 7, info.array());

        Deflater deflater = new Deflater();
        byte[] chunk = new byte[10240];
        byte[] packed = new byte[20480];
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            send(out, 209, concat(new byte[]{4}, header(f, subPaths.get(i))));
            if (f.isDirectory()) {
                continue;
            }
            byte[] answer = readFrame(in, 209);
            if (answer[0] != 5) {
                continue;
            }
            long position = ByteBuffer.wrap(answer, 1, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(f, "r")) {
                file.seek(position);
                for (int n; (n = file.read(chunk)) > 0; ) {
                    if (paced) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (compression) {
                        deflater.setInput(chunk, 0, n);
                        int m = deflater.deflate(packed, 0, packed.length, Deflater.SYNC_FLUSH);
                        send(out, 209, concat(new byte[]{7}, java.util.Arrays.copyOf(packed, m)));
                    } else {
                        send(out, 209, concat(new byte[]{7}, java.util.Arrays.copyOf(chunk, n)));
                    }
                }
            }
            send(out, 209, concat(new byte[]{(byte) 202},
                    ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(f.length()).array()));
        }
        deflater.end();
        send(out, 209, new byte[]{9});
    }

    /** Upload: creates the folders and files of the viewer's headers below the current folder. */
    private void receiveFiles(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            byte[] body = readFrame(in, 209);
            if (body[0] != 4) {
                continue;
            }
            ByteBuffer h = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            int attributes = h.getInt(1 + 4);
            long fileTime = h.getLong(1 + 8);
            long size = (h.getInt(1 + 16) & 0xFFFFFFFFL) << 32 | h.getInt(1 + 20) & 0xFFFFFFFFL;
            String name = cString(body, 1 + 24, 260);
            String folder = cString(body, 1 + 298, 260).replace('\\', '/');
            String dir = folder.isEmpty() ? current : join(current, folder);
            File target = local(join(dir, name)).toFile();
            if ((attributes & 0x10) != 0) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            send(out, 203, concat(new byte[]{5}, new byte[8]));
            try (OutputStream file = Files.newOutputStream(target.toPath())) {
                long done = 0;
                while (done < size) {
                    byte[] data = readFrame(in, 209);
                    if (data[0] != 7) {
                        continue;
                    }
                    byte[] plain = compression ? inflateRaw(data) : java.util.Arrays.copyOfRange(data, 1, data.length);
                    file.write(plain);
                    done += plain.length;
                }
            }
            target.setLastModified(fileTime / 10000L - 11644473600000L);
        }
    }

    private void collect(File f, Path base, List<File> files, List<String> subPaths) {
        String sub = base.relativize(f.getParentFile().toPath()).toString().replace('/', '\\');
        File[] children = f.listFiles();
        if (children == null) {
            files.add(f);
            subPaths.add(sub);
        } else if (children.length == 0) {
            files.add(f);
            subPaths.add(sub);
        } else {
            java.util.Arrays.sort(children);
            for (File c : children) {
                collect(c, base, files, subPaths);
            }
        }
    }

    /** The header of a file (app.core.TransferItem): state, find-data entry, folder, source path, id. */
    private byte[] header(File f, String sub) {
        ByteBuffer b = ByteBuffer.allocate(858).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0).putInt(f.isDirectory() ? 0x10 : 0x80).putLong((f.lastModified() + 11644473600000L) * 10000L);
        long size = f.isDirectory() ? 0 : f.length();
        b.putInt((int) (size >>> 32)).putInt((int) size);
        put(b, 24, f.getName());
        put(b, 298, sub);
        put(b, 558, served(f));
        return b.array();
    }

    private static void put(ByteBuffer b, int at, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        b.position(at);
        b.put(t, 0, Math.min(t.length, 259));
    }

    private static String cString(byte[] data, int at, int max) {
        int end = at;
        while (end < at + max && end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, at, end - at, StandardCharsets.UTF_8);
    }

    /** The path of a local file in the served tree ("/Documents/readme.txt"). */
    private String served(File f) {
        return "/" + root.relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The next frame: its type and its body. */
    private static Object[] nextFrame(DataInputStream in) throws IOException {
        int type = in.readUnsignedByte();
        byte[] len = new byte[4];
        in.readFully(len);
        byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return new Object[]{type, body};
    }

    /** The body of the next frame of the given type (noops and others are skipped). */
    private static byte[] readFrame(DataInputStream in, int wanted) throws IOException {
        while (true) {
            Object[] frame = nextFrame(in);
            if ((Integer) frame[0] == wanted && ((byte[]) frame[1]).length > 0) {
                return (byte[]) frame[1];
            }
        }
    }

    private static byte[] inflateRaw(byte[] chunk) throws IOException {
        java.util.zip.Inflater inflater = new java.util.zip.Inflater(true);
        inflater.setInput(chunk, 1, chunk.length - 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        try {
            while (!inflater.finished() && !inflater.needsInput()) {
                bytes.write(buf, 0, inflater.inflate(buf));
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return bytes.toByteArray();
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
