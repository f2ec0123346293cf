package agent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the remote computer (agent) of the RX session: it takes part in a room's protocol and screen rooms
 * on RelayStub. The protocol room carries PnsData JSON {clientId, type, category, messageId, message}; the agent
 * announces itself (Member Join) to each viewer that comes in, answers the viewer's join, its welcome (Status Ready
 * with one monitor), screen start (StartConfirm and a frame), key frame requests (a frame), control start (Confirm)
 * monitor selection, monitor lock/unlock (LockState), resolution (ResolutionResult: applied when the monitor lists
 * the size), quality (the quality it applied) and sound share (once started, a tone to the audio room); asked for
 * its system information, it shows this machine's name, OS, memory and processors on its screen. It takes
 * part in the control room too and keeps what the viewer's input sends there. Frames go to the screen room as video: one width x height picture of its screen in the 210/1 ARGB
 * format the decoder stand-ins read (stubs/native/frame.h).
 */
public class RxAgentStub {
    // PnsData kinds and categories
    static final int REQUEST = 0, RESPONSE = 1, INFORMATION = 2, EVENT = 3, ACTION = 4;
    static final int MEMBER = 0, STATUS = 1, SCREEN = 2, CONTROL = 3, MONITOR = 4, MEDIA_SHARE = 6, SYSTEM = 7;
    /** The sizes each monitor offers besides its own. */
    static final int[][] RESOLUTIONS = {{1024, 768}, {800, 600}};
    static final int AUDIO = 8, VIDEO = 9, TEXT = 10;

    public final int width = 64, height = 48, color = 0xff2080c0;
    /** Every message the viewers sent to the protocol room, as "type/category/messageId". */
    public final List<String> received = new ArrayList<>();
    /** The message bodies of the protocol room, in the same order as received. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Every message the viewers sent to the control room (key and mouse input), as its JSON text. */
    public final List<String> control = new ArrayList<>();
    /** How many monitors the agent has (set before the viewer connects); monitor 0 is selected at first. */
    public int monitorCount = 1;
    /** Requests ("type/category/messageId") whose answers the agent keeps back, as their JSON text in kept, unsent. */
    public final Set<String> holding = ConcurrentHashMap.newKeySet();
    public final List<String> kept = new CopyOnWriteArrayList<>();
    private final ThreadLocal<Boolean> keeping = ThreadLocal.withInitial(() -> false);
    /** What its screen shows: the solid colour, and once asked, its system information in white. */
    private final int[] screenPixels = new int[width * height];
    /** A 3x5 pixel font: for each of GLYPHS, five rows of three bits as octal digits. */
    private static final String GLYPHS = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-._", FONT =
            "0000075557262277174771717557117471774757711117575775717257556565634443655567464774644345535575572227111525565544447"
            + "5775565555255526564425563656553421672222555575555255775552555522271247007000000200007";

    private final RelayStub relay;
    private final String protocolRoom, clientId;
    private RelayStub.Member protocol, screen, controlRoom, audio;
    /** The sample rate the viewer asked the shared sound in, and whether it is being sent. */
    private volatile int soundRate;
    private volatile boolean sharing;
    private final Set<Long> greeted = new HashSet<>();
    private volatile boolean running;

    public RxAgentStub(RelayStub relay, String roomId, String agentGuid) {
        this.relay = relay;
        this.protocolRoom = roomId + "_Protocol";
        this.clientId = agentGuid;
        java.util.Arrays.fill(screenPixels, color);
        protocol = relay.member(protocolRoom, agentGuid, (to, type, sender, data) -> onProtocol(data));
        screen = relay.member(roomId + "_Screen0", agentGuid, (to, type, sender, data) -> { });
        audio = relay.member(roomId + "_Audio", agentGuid, (to, type, sender, data) -> { });
        controlRoom = relay.member(roomId + "_Control", agentGuid, (to, type, sender, data) -> {
            synchronized (control) {
                control.add(new String(data, StandardCharsets.UTF_8));
            }
        });
    }

    /** Starts greeting viewers as they join the protocol room (the relay tells local members of no joins). */
    public void start() {
        running = true;
        Thread t = new Thread(() -> {
            while (running) {
                for (RelayStub.Member m : relay.members(protocolRoom)) {
                    if (m != protocol && greeted.add(m.userTag)) send(EVENT, MEMBER, 0, join());
                }
                if (sharing && relay.members(audio.roomId).size() > 1) audio.send(AUDIO, sound(soundRate));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "rx-agent");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
        protocol.leave();
        screen.leave();
        controlRoom.leave();
        audio.leave();
    }

    private void onProtocol(byte[] data) {
        JsonObject m = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), JsonObject.class);
        int type = m.get("type").getAsInt(), category = m.get("category").getAsInt(), id = m.get("messageId").getAsInt();
        synchronized (received) {
            received.add(type + "/" + category + "/" + id);
            messages.add(m);
        }
        keeping.set(holding.contains(type + "/" + category + "/" + id));
        if (type == EVENT && category == MEMBER && id == 0) {
            send(EVENT, MEMBER, 0, join()); // the viewer joined with its relay: it answers this with its welcome
        } else if (type == INFORMATION && category == MEMBER && id == 1) {
            JsonObject status = new JsonObject(), ready = new JsonObject();
            status.addProperty("keyboardInputMode", 0);
            ready.add("status", status);
            JsonArray monitors = new JsonArray();
            for (int i = 0; i < monitorCount; i++) monitors.add(monitor(i));
            ready.add("monitors", monitors);
            send(INFORMATION, STATUS, 0, ready);
        } else if (type == REQUEST && category == SCREEN && id == 0) {
            send(RESPONSE, SCREEN, 2, null);
            sendFrame();
        } else if (type == ACTION && category == SCREEN && id == 7) {
            sendFrame();
        } else if (type == REQUEST && category == CONTROL && id == 0) {
            send(RESPONSE, CONTROL, 2, null);
        } else if (type == ACTION && category == MONITOR && id == 1) {
            send(EVENT, MONITOR, 1, m.getAsJsonObject("message")); // {monitor: {selected: index}}, as asked
        } else if (type == ACTION && category == MONITOR && (id == 3 || id == 4)) {
            JsonObject state = new JsonObject(), lock = new JsonObject();
            state.addProperty("state", id == 3 ? 1 : 0);
            lock.add("monitorLockState", state);
            send(EVENT, MONITOR, 5, lock);
        } else if (type == ACTION && category == MONITOR && id == 6) {
            JsonObject asked = m.getAsJsonObject("message"), result = new JsonObject(), applied = new JsonObject();
            JsonObject size = asked.getAsJsonObject("resolution");
            boolean offered = asked.get("mode").getAsInt() != 2; // fixed sizes (mode 2) must be one the monitor lists
            for (int[] r : RESOLUTIONS) offered |= r[0] == size.get("width").getAsInt() && r[1] == size.get("height").getAsInt();
            result.addProperty("result", offered ? 0 : 2);
            applied.addProperty("mode", asked.get("mode").getAsInt());
            applied.add("resolution", size);
            result.add("resolutionResult", applied);
            send(EVENT, MONITOR, 7, result);
        } else if (type == REQUEST && category == MEDIA_SHARE && id == 0) {
            send(RESPONSE, MEDIA_SHARE, 0, null); // sound share: its speaker answers in the viewer's first rate
            soundRate = m.getAsJsonObject("message").getAsJsonObject("audioSettings").getAsJsonArray("supportAudioCodecs").get(0).getAsJsonObject().get("sampleRate").getAsInt();
        } else if (type == EVENT && category == MEDIA_SHARE && id == 1) {
            send(EVENT, MEDIA_SHARE, 1, m.getAsJsonObject("message")); // {mediaSpeaker: {state: 2}}: ready as the viewer is
        } else if (type == ACTION && category == MEDIA_SHARE && (id == 2 || id == 3)) {
            sharing = id == 2; // start: the audio room gets its sound; stop
        } else if (type == ACTION && category == SYSTEM && id == 0) {
            showSystemInfo();
        } else if (type == ACTION && category == SCREEN && id == 6) {
            send(EVENT, SCREEN, 6, m.getAsJsonObject("message")); // {screen: {quality, fps}}: what it now sends
        }
    }

    private JsonObject join() {
        JsonObject j = new JsonObject(), sys = new JsonObject();
        sys.addProperty("osCode", 0);
        j.add("sysInfo", sys);
        return j;
    }

    private JsonObject monitor(int index) {
        JsonObject m = new JsonObject(), info = new JsonObject();
        m.addProperty("index", index);
        m.addProperty("selected", index == 0 ? 1 : 0);
        m.addProperty("width", width);
        m.addProperty("height", height);
        JsonArray sizes = new JsonArray();
        for (int[] r : RESOLUTIONS) {
            JsonObject size = new JsonObject();
            size.addProperty("width", r[0]);
            size.addProperty("height", r[1]);
            sizes.add(size);
        }
        info.add("resolutions", sizes);
        m.add("resolutionInfo", info);
        return m;
    }

    private void send(int type, int category, int messageId, JsonObject message) {
        JsonObject o = new JsonObject();
        o.addProperty("clientId", clientId);
        o.addProperty("type", String.valueOf(type));
        o.addProperty("category", String.valueOf(category));
        o.addProperty("messageId", messageId);
        if (message != null) o.add("message", message);
        if (keeping.get()) kept.add(o.toString());
        else protocol.send(TEXT, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Writes this machine's name, OS, memory and processors on its screen, a line each, and sends the screen. */
    private void showSystemInfo() {
        long memory = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
        String[] lines = {AgentStub.hostName(), System.getProperty("os.name") + " " + System.getProperty("os.version"),
                memory / (1024 * 1024) + " MB", Runtime.getRuntime().availableProcessors() + " CPU"};
        for (int line = 0; line < lines.length; line++) {
            String text = lines[line].toUpperCase();
            for (int c = 0; c < text.length(); c++) {
                int glyph = Math.max(0, GLYPHS.indexOf(text.charAt(c)));
                for (int row = 0; row < 5; row++) {
                    int bits = FONT.charAt(glyph * 5 + row) - '0';
                    for (int col = 0; col < 3; col++) {
                        int x = 1 + c * 4 + col, y = 1 + line * 6 + row;
                        if ((bits >> (2 - col) & 1) != 0 && x < width && y < height) screenPixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }
        sendFrame();
    }

    /** 50 ms of a 440 Hz tone after the 12-byte header, as 16-bit mono PCM (what the Opus stand-in passes on). */
    private static byte[] sound(int rate) {
        ByteBuffer b = ByteBuffer.allocate(12 + rate / 20 * 2).order(ByteOrder.LITTLE_ENDIAN).position(12);
        for (int i = 0; i < rate / 20; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /** The picture of the whole screen: [x][y][width][height] little-endian, then ARGB ints. */
    public void sendFrame() {
        ByteBuffer b = ByteBuffer.allocate(16 + width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0).putInt(0).putInt(width).putInt(height);
        for (int pixel : screenPixels) b.putInt(pixel);
        screen.send(VIDEO, b.array());
    }
}
