package agent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the RSNet relay of the RX session: a TCP server on 127.0.0.1 that speaks the frames of the RSNet
 * client stand-in (stubs/native/RSNetCL.c: [kind:1][length:4][body], big-endian). Clients join rooms by name and get
 * a userTag and the members already there; data goes to the room's other members (or to the userTags named), and
 * members hear of each other's joining and leaving (reason 1 when a member left on request, else 0). The agent side
 * takes part through member(), without a socket.
 */
public class RelayStub {
    static final int JOIN = 1, WELCOME = 2, DATA = 3, MEMBER_IN = 4, MEMBER_OUT = 5, LEAVE = 6;

    /** Receives what is sent to a local member. */
    public interface Listener {
        void onData(Member to, int messageType, long senderTag, byte[] data);
    }

    /** One member of a room: a joined client, or a local one made by member(). */
    public final class Member {
        public final String roomId, userId, userInfo;
        public final long userTag = tags.getAndIncrement();
        final DataOutputStream out;
        final Listener listener;

        Member(String roomId, String userId, String userInfo, DataOutputStream out, Listener listener) {
            this.roomId = roomId;
            this.userId = userId;
            this.userInfo = userInfo;
            this.out = out;
            this.listener = listener;
        }

        /** Sends data (messageType as RSNetCLL.MESSAGE_TYPE: 11 binary, 9 video, 8 audio, 10 text) to the others. */
        public void send(int messageType, byte[] data) {
            deliver(this, messageType, data, null);
        }

        public void leave() {
            RelayStub.this.leave(this, 1);
        }

        void frame(int kind, byte[] body) throws IOException {
            synchronized (out) {
                out.writeByte(kind);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            }
        }

        void write(DataOutputStream d) throws IOException {
            d.writeByte(1);
            str(d, "RSNet");
            str(d, roomId);
            str(d, userId);
            d.writeLong(userTag);
            str(d, userInfo);
        }
    }

    private final AtomicLong tags = new AtomicLong(1);
    private final Map<String, List<Member>> rooms = new HashMap<>();
    private ServerSocket server;

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the port. */
    public int start(int port) throws IOException {
        server = LoopbackServer.start(port, "relay-accept", s -> {
            if (server.isClosed()) s.close(); // one that came in while stop() closed it
            else new Thread(() -> serve(s), "relay-client").start();
        });
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Joins a local member to the room: what the others send comes to the listener. */
    public Member member(String roomId, String userId, Listener listener) {
        Member m = new Member(roomId, userId, "{}", null, listener);
        join(m);
        return m;
    }

    /** The members now in the room. */
    public synchronized List<Member> members(String roomId) {
        return new ArrayList<>(rooms.getOrDefault(roomId, new ArrayList<>()));
    }

    private void serve(Socket socket) {
        Member member = null;
        int reason = 0;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            if (in.readUnsignedByte() != JOIN) return;
            in.readInt();
            in.readUnsignedByte();
            str(in);
            String room = str(in), user = str(in), info = str(in);
            member = new Member(room, user, info, new DataOutputStream(s.getOutputStream()), null);
            join(member);
            while (true) {
                int kind = in.readUnsignedByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (kind == LEAVE) {
                    reason = 1;
                    return;
                } else if (kind == DATA) {
                    DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(body));
                    int type = d.readUnsignedByte();
                    d.readUnsignedByte();
                    long[] to = new long[d.readUnsignedShort()];
                    for (int i = 0; i < to.length; i++) to[i] = d.readLong();
                    deliver(member, type, d.readAllBytes(), to.length > 0 ? to : null);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (member != null) leave(member, reason);
        }
    }

    private void join(Member m) {
        List<Member> others;
        synchronized (this) {
            List<Member> room = rooms.computeIfAbsent(m.roomId, k -> new ArrayList<>());
            others = new ArrayList<>(room);
            room.add(m);
        }
        try {
            if (m.out != null) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeInt(0);
                d.writeLong(m.userTag);
                d.writeInt(others.size());
                for (Member o : others) o.write(d);
                m.frame(WELCOME, b.toByteArray());
            }
        } catch (IOException e) {
            // it left at once
        }
        notify(others, MEMBER_IN, m, -1);
    }

    private void leave(Member m, int reason) {
        List<Member> others;
        synchronized (this) {
            List<Member> room = rooms.getOrDefault(m.roomId, new ArrayList<>());
            if (!room.remove(m)) return;
            others = new ArrayList<>(room);
        }
        notify(others, MEMBER_OUT, m, reason);
    }

    private void notify(List<Member> to, int kind, Member m, int reason) {
        for (Member o : to) {
            if (o.out == null) continue;
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                if (reason >= 0) d.writeInt(reason);
                m.write(d);
                o.frame(kind, b.toByteArray());
            } catch (IOException e) {
                // that one is leaving too
            }
        }
    }

    private void deliver(Member from, int type, byte[] data, long[] to) {
        for (Member o : members(from.roomId)) {
            if (o == from || (to != null && java.util.Arrays.stream(to).noneMatch(t -> t == o.userTag))) continue;
            if (o.listener != null) {
                o.listener.onData(o, type, from.userTag, data);
                continue;
            }
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(type);
                d.writeLong(from.userTag);
                d.write(data);
                o.frame(DATA, b.toByteArray());
            } catch (IOException e) {
                // that one is leaving
            }
        }
    }

    private static void str(DataOutputStream d, String s) throws IOException {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        d.writeShort(b.length);
        d.write(b);
    }

    private static String str(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readUnsignedShort()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = new RelayStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("relay stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
