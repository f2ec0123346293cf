package com.raltetix.commons.net.socket.rsnetcl.protocol;

import androidx.annotation.Keep;

/**
 * The HTTP proxy an RSNet socket reaches its relay through; user and password are null when the
 * proxy asks for none.
 */
@Keep
public final class RSNetProxyInfo {
    private final String host;
    private final int port;
    private final String user;
    private final String password;

    public RSNetProxyInfo(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
