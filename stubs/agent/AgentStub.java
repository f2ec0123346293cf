package agent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the remote computer (the agent) of the classic session: a TCP server on 127.0.0.1 that speaks the
 * framing of app.core.ByteStream ([command:1][length:4 LE][type:1][payload]). It lets the viewer in (command 200
 * with the masked 5007 result, then 100), answers monitor info (205/0 -> 205/1 raw rectangles and 205/2 the
 * selected monitor), monitor switch (205/2), resolution list and set (223/1, 223/2: the selected monitor takes the
 * size; after a switch or a set, the new monitor info and the new screen follow), system information (221/0 -> 221/1) from the machine it runs on, refresh (206/150) and close (200/8), and
 * sends its selected monitor's screen, a solid colour, as a frame (210/1: [x][y][w][h] LE ints, then ARGB pixels
 * LE) after each capture request (217/4). As a mobile agent (extend 80) it answers the start of video (242/10) with
 * that screen as H.264 (210/2). Every message it receives is kept in received.
 */
public class AgentStub {
    public static final int COLOR = 0xFF3366CC;
    /** Each message received: command, type and payload. */
    public final List<Object[]> received = Collections.synchronizedList(new ArrayList<>());
    private final int[][] monitors = {{0, 0, 1920, 1080}, {1920, 0, 3200, 1024}};
    private final int[][] resolutions = {{1920, 1080, 32}, {1280, 1024, 32}, {1024, 768, 16}};
    private int selected = 1;
    private final List<Socket> sessions = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the port. */
    public int start(int port) throws IOException {
        server = LoopbackServer.start(port, "agent-accept", s -> {
            sessions.add(s);
            new Thread(() -> serve(s), "agent-session").start();
        });
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        dropSessions();
    }

    /** Cuts every open session, as a lost network would. */
    public void dropSessions() throws IOException {
        synchronized (sessions) {
            for (Socket s : sessions) s.close();
            sessions.clear();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            send(out, 200, 0, result(0));
            send(out, 100, 0, new byte[0]);
            while (true) {
                int command = in.readUnsignedByte();
                byte[] len = new byte[4];
                in.readFully(len);
                byte[] body = new byte[le(len).getInt()];
                in.readFully(body);
                int type = body.length > 0 ? body[0] & 0xFF : 0;
                byte[] payload = body.length > 1 ? java.util.Arrays.copyOfRange(body, 1, body.length) : new byte[0];
                received.add(new Object[]{command, type, payload});
                if (command == 200 && type == 8) {
                    return;
                } else if (command == 205 && type == 0) {
                    send(out, 205, 1, monitorInfo());
                    send(out, 205, 2, ByteBuffer.allocate(4).putInt(selected).array());
                } else if (command == 205 && type == 2) {
                    int n = le(payload).getInt();
                    if (n >= 1 && n <= monitors.length) {
                        selected = n;
                    }
                    send(out, 205, 2, ByteBuffer.allocate(4).putInt(selected).array());
                    send(out, 205, 1, monitorInfo());
                    send(out, 210, 1, frame());
                } else if (command == 223 && type == 1) {
                    send(out, 223, 1, resolutionList());
                } else if (command == 223 && type == 2) {
                    int w = (payload[0] & 0xFF) | (payload[1] & 0xFF) << 8, h = (payload[2] & 0xFF) | (payload[3] & 0xFF) << 8;
                    monitors[selected - 1][2] = monitors[selected - 1][0] + w;
                    monitors[selected - 1][3] = monitors[selected - 1][1] + h;
                    send(out, 205, 1, monitorInfo());
                    send(out, 210, 1, frame());
                } else if (command == 221 && type == 0) {
                    send(out, 221, 1, systemInfo());
                } else if ((command == 217 && type == 4) || (command == 206 && type == 150)) {
                    send(out, 210, 1, frame());
                } else if (command == 242 && type == 10) {
                    send(out, 210, 2, video());
                }
            }
        } catch (IOException e) {
            // the viewer went away
        }
    }

    /** The connect result as the viewer reads it: masked [0][error][length][Base64([5007][0])]. */
    private static byte[] result(int error) {
        byte[] message = Base64.getEncoder().encode(le(8).putInt(5007).putInt(0).array());
        byte[] data = le(12 + message.length).putInt(0).putInt(error).putInt(message.length).put(message).array();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (~(data[i] ^ 0x72));
        }
        return data;
    }

    /** The selected monitor's rectangle, the count, then per monitor [index][rect][colour bits]. */
    private byte[] monitorInfo() {
        ByteBuffer b = le(20 + 24 * monitors.length);
        for (int v : monitors[selected - 1]) b.putInt(v);
        b.putInt(monitors.length);
        for (int i = 0; i < monitors.length; i++) {
            b.putInt(i + 1);
            for (int v : monitors[i]) b.putInt(v);
            b.putInt(32);
        }
        return b.array();
    }

    private byte[] resolutionList() {
        ByteBuffer b = le(2 + 5 * resolutions.length).put((byte) resolutions.length).put((byte) 0);
        for (int[] r : resolutions) b.putShort((short) r[0]).putShort((short) r[1]).put((byte) r[2]);
        return b.array();
    }

    /** The selected monitor's whole screen. */
    private byte[] frame() {
        int[] m = monitors[selected - 1];
        int w = m[2] - m[0], h = m[3] - m[1];
        ByteBuffer b = le(16 + w * h * 4).putInt(0).putInt(0).putInt(w).putInt(h);
        for (int i = 0; i < w * h; i++) b.putInt(COLOR);
        return b.array();
    }

    /**
     * The selected monitor's whole screen as a mobile agent's video: one H.264 key frame (Annex B: SPS, PPS and an
     * IDR slice whose macroblocks are I_PCM samples of the colour in YCbCr 4:2:0; the size cropped to the screen's).
     */
    private byte[] video() {
        int[] m = monitors[selected - 1];
        int w = m[2] - m[0], h = m[3] - m[1], mbw = (w + 15) / 16, mbh = (h + 15) / 16;
        int r = COLOR >> 16 & 255, g = COLOR >> 8 & 255, b = COLOR & 255;
        int y = 16 + ((66 * r + 129 * g + 25 * b + 128) >> 8);
        int cb = 128 + ((-38 * r - 74 * g + 112 * b + 128) >> 8), cr = 128 + ((112 * r - 94 * g - 18 * b + 128) >> 8);
        // Baseline profile, level 4, frame numbers of 4 bits, picture order type 2, one reference frame.
        Bits sps = new Bits().u(8, 66).u(8, 0).u(8, 40).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(mbw - 1).ue(mbh - 1).u(1, 1).u(1, 1);
        if (w % 16 != 0 || h % 16 != 0) {
            sps.u(1, 1).ue(0).ue((mbw * 16 - w) / 2).ue(0).ue((mbh * 16 - h) / 2);
        } else {
            sps.u(1, 0);
        }
        sps.u(1, 0); // no display information (VUI)
        Bits pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0);
        // An I slice of the whole picture, without deblocking; each macroblock I_PCM (type 25).
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1);
        for (int i = 0; i < mbw * mbh; i++) {
            slice.ue(25).align();
            for (int k = 0; k < 384; k++) slice.u(8, k < 256 ? y : k < 320 ? cb : cr);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        nal(out, 0x67, sps.trail());
        nal(out, 0x68, pps.trail());
        nal(out, 0x65, slice.trail());
        return out.toByteArray();
    }

    /** A NAL unit after its start code, with the emulation prevention bytes the stream needs. */
    private static void nal(ByteArrayOutputStream out, int header, byte[] payload) {
        out.write(new byte[]{0, 0, 0, 1, (byte) header}, 0, 5);
        int zeros = 0;
        for (byte b : payload) {
            if (zeros == 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    /** An H.264 bit writer: fixed-width, Exp-Golomb (ue, se) and trailing bits. */
    private static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = current << 1 | value >> i & 1;
                if (++count == 8) {
                    bytes.write(current);
                    current = count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int n = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(n - 1, 0).u(n, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) u(1, 0);
            return this;
        }

        byte[] trail() {
            return u(1, 1).align().bytes.toByteArray();
        }
    }

    /**
     * Two tables as the viewer reads them ([1][id][column count][names][row count][cells], numbers LE ints, each
     * text after its length): the system's items and values (the last is WinSock Description), then its processes
     * (name, id): this machine's host name, OS, memory and processors, and the processes it can see.
     */
    private static byte[] systemInfo() throws IOException {
        Runtime r = Runtime.getRuntime();
        long memory = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
        List<String> system = List.of("Machine Name", hostName(),
                "CPU", r.availableProcessors() + " processors", "CPU Architecture", System.getProperty("os.arch"),
                "Memory", memory / (1024 * 1024) + " MB", "Product Name", System.getProperty("os.name"),
                "Product Version", System.getProperty("os.version"), "WinSock Description", "none");
        List<String> processes = new ArrayList<>();
        ProcessHandle.allProcesses().forEach(p -> p.info().command().ifPresent(c -> {
            processes.add(c.substring(c.lastIndexOf('/') + 1));
            processes.add(Long.toString(p.pid()));
        }));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        table(out, 1, List.of("Item", "Value"), system);
        table(out, 2, List.of("Process", "PID"), processes);
        return out.toByteArray();
    }

    /** This machine's name (where no resolver knows it, as the failed look-up names it). */
    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return e.getMessage().split(":")[0];
        }
    }

    private static void table(ByteArrayOutputStream out, int id, List<String> columns, List<String> cells) throws IOException {
        out.write(le(12).putInt(1).putInt(id).putInt(columns.size()).array());
        for (String c : columns) text(out, c);
        out.write(le(4).putInt(cells.size() / columns.size()).array());
        for (String c : cells) text(out, c);
    }

    private static void text(ByteArrayOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes("EUC-KR");
        out.write(le(4).putInt(bytes.length).array());
        out.write(bytes);
    }

    private static synchronized void send(OutputStream out, int command, int type, byte[] payload) throws IOException {
        ByteBuffer b = le(6 + payload.length).put((byte) command).putInt(payload.length + 1).put((byte) type).put(payload);
        out.write(b.array());
        out.flush();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = new AgentStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("agent stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
