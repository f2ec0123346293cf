package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import decorder.model.CaptureOption;
import unnamed.AppState;

/**
 * Runs a classic session over the channel in AppState: reads the agent's messages on its own
 * thread, hands each to the payload handlers, and tells the SessionControl how the session goes.
 */
public final class SessionManager implements PayloadHandler {
    public enum PermissionState { UNDEFINED, WAITING, ACCEPTED, DENIED }

    private final String sessionKey;
    private final SessionControl control;
    private final List<PayloadHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile ByteStream channel;
    private volatile Thread reader;
    private volatile PermissionState permissionState = PermissionState.UNDEFINED;

    private SessionManager(String sessionKey, SessionControl control) {
        this.sessionKey = sessionKey;
        this.control = control;
        if (control instanceof PayloadHandler) {
            handlers.add((PayloadHandler) control);
        }
    }

    public static SessionManager create(String sessionKey, SessionControl control) {
        return new SessionManager(sessionKey, control);
    }

    public void addPayloadHandler(PayloadHandler handler) {
        handlers.add(handler);
    }

    /** Starts reading the session channel; a second call while it runs does nothing. */
    public synchronized void start() {
        if (reader != null) {
            return;
        }
        ByteStream ch = AppState.getInstance().connection;
        if (ch == null || !ch.isConnected()) {
            control.onError();
            return;
        }
        channel = ch;
        // The running session is the one the settings screens change.
        AgentHolder.getInstance().setController(this);
        reader = new Thread(() -> {
            while (reader == Thread.currentThread() && ch.receive(this)) {
            }
            if (reader == Thread.currentThread()) {
                reader = null;
                Logger2.error("session " + sessionKey + " lost its channel");
                control.onError();
            }
        }, "session-" + sessionKey);
        reader.start();
    }

    @Override
    public boolean handlePayload(int command, int type, byte[] payload) {
        if (command == 200 && type == 8) {
            close();
            control.onExit();
            return true;
        }
        if (command == 100) {
            startRemoteControl();
        }
        for (PayloadHandler handler : handlers) {
            handler.handlePayload(command, type, payload);
        }
        return true;
    }

    /** Recorded when the agent answers whether this viewer may connect. */
    public void setPermissionGranted(boolean granted) {
        permissionState = granted ? PermissionState.ACCEPTED : PermissionState.DENIED;
    }

    public PermissionState getPermissionState() {
        return permissionState;
    }

    /** The agent let the viewer in: the session is ready for control. */
    public void startRemoteControl() {
        control.onReady();
    }

    /** Asks the agent to send the whole screen again. */
    public void requestUpdate() {
        ByteStream ch = channel;
        if (ch != null) {
            ch.send(206, 150);
        }
    }

    /** Turns the agent's HX engine on (1) or off (0): a capture request with that encode mode. */
    public void setQuality(int hxMode) {
        AppSession.getInstance().getSettings().setHxEngineOn(hxMode == 1);
        CaptureOption message = new CaptureOption();
        message.settings.mask |= 2L;
        message.settings.encodeMode = hxMode;
        sendCaptureOption(message);
    }

    /** The HX engine's bitrate level (0 low, 1 medium, 2 high): a capture request with that quality. */
    public void setColorQuality(int level) {
        AppSession.getInstance().getSettings().setQualityLevel(Priority.fromLevel(level));
        CaptureOption message = new CaptureOption();
        message.settings.quality = level;
        sendCaptureOption(message);
    }

    private void sendCaptureOption(CaptureOption message) {
        ByteStream ch = channel;
        if (ch != null) {
            ch.send(217, 4, message, message.size());
        }
    }

    /** Connects again to the agent of the last access check (force: the user chose to take it over). */
    public void connect(boolean force, String agentId) {
        close();
        AgentSession session = AgentHolder.getInstance().getSession();
        ByteStream ch = AppState.getInstance().connection;
        if (ch == null) {
            ch = new ByteStream("1".equals(session.ssl));
            AppState.getInstance().connection = ch;
        }
        if (!ch.connect(session.remoteIp, Integer.parseInt(session.remotePort), 43001)) {
            control.onError();
            return;
        }
        Logger2.info("session " + sessionKey + " connected to agent " + agentId + (force ? " (forced)" : ""));
        start();
    }

    /** Stops reading and closes the channel without telling anyone. */
    public void close() {
        reader = null;
        ByteStream ch = channel;
        if (ch != null) {
            ch.close();
        }
    }

    /** Tells the agent the viewer leaves, closes the channel and reports the stop. */
    public void stop() {
        // The agent closes its end on 200/8: the reader stops first, so that is not taken for a lost channel.
        reader = null;
        ByteStream ch = channel;
        if (ch != null && ch.isConnected()) {
            ch.send(200, 8);
        }
        close();
        control.onStop();
    }

    public void disconnect() {
        stop();
        control.onExit();
    }
}
