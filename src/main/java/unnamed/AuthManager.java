package unnamed;

import app.core.AgentHolder;
import app.core.AppSession;
import app.core.ByteStream;
import app.core.Logger2;

/**
 * Opens the classic session's connection to the remote computer.
 */
public final class AuthManager {
    private static final AuthManager instance = new AuthManager();

    /** Whether this viewer may take over a session another viewer holds (error 90503). */
    public boolean takeoverAllowed;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * Connects to ip:port, a gateway connection (43001), and keeps the channel in AppState and ip as
     * the session's address; connectMode is the access check's 4 with SSL, else 1, and the channel
     * takes SSL from the session's ssl ("1"). On failure errorCode[0] holds the code and
     * serverMessage[0] the reason.
     */
    public boolean connect(String guid, String licenseKey, String ip, String port, int connectMode, String groupName,
                           String userId, String force, String[] serverMessage, String[] errorCode) {
        AppState state = AppState.getInstance();
        ByteStream channel = state.connection != null ? state.connection
                : new ByteStream("1".equals(AgentHolder.getInstance().getSession().ssl));
        Logger2.info("connect agent " + guid + " at " + ip + ":" + port + " mode " + connectMode + " user " + userId);
        if (!channel.connect(ip, Integer.parseInt(port), 43001)) {
            errorCode[0] = "60000";
            serverMessage[0] = "cannot reach " + ip + ":" + port;
            return false;
        }
        state.connection = channel;
        AppSession.getInstance().serverInfo.address = ip;
        return true;
    }
}
