package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an RX channel connects: the room (roomId, e.g. "<room>_Screen0"), the viewer's user id in
 * it, the agent (adminKey) and the session key, and either one relay (host, port, serverId) or the
 * list of relays to race (multiHosts).
 */
public class ChannelInfo3 {
    private String host;
    private int port;
    private String serverId;
    private String roomId;
    private String viewerId;
    private String adminKey;
    private String sessionKey;
    private final List<Host> multiHosts = new ArrayList<>();

    public static class Host {
        private final String host;
        private final int port;
        private final String serverId;

        public Host(String host, int port, String serverId) {
            this.host = host;
            this.port = port;
            this.serverId = serverId;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getServerId() {
            return serverId;
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public String getAdminKey() {
        return adminKey;
    }

    public void setAdminKey(String adminKey) {
        this.adminKey = adminKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public List<Host> getMultiHosts() {
        return multiHosts;
    }
}
