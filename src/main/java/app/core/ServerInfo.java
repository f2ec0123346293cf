/*
 * Holds push-server connection settings: SSL flag, host, port, optional proxy, and optional
 * credentials, with equals and hashCode over all six fields. Every field is final except
 * proxyInfo, which setProxyInfo can replace, and which also changes equality and hash. copyStatic
 * and the mask constructor provide default arguments. Each mask bit, from 1 up to 32 in field
 * order, marks one parameter to be replaced.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServerInfo {
    private final boolean connectSsl;
    @NotNull
    private final String pushServerHost;
    private final int pushServerPort;
    @Nullable
    private ProxyInfo proxyInfo;
    @Nullable
    private final String username;
    @Nullable
    private final String password;

    /**
     * A set bit means the argument was not supplied, so the field is taken from serverInfo.
     * Example: mask 6 (bits 2 and 4) keeps the source host and port and uses the passed SSL flag,
     * proxy, username and password. The marker argument is not read.
     */
    public static ServerInfo copyStatic(ServerInfo serverInfo, boolean connectSsl, String pushServerHost, int pushServerPort, ProxyInfo proxyInfo, String username, String password, int mask, Object marker) {
        if ((mask & 1) != 0) {
            connectSsl = serverInfo.connectSsl;
        }
        if ((mask & 2) != 0) {
            pushServerHost = serverInfo.pushServerHost;
        }
        if ((mask & 4) != 0) {
            pushServerPort = serverInfo.pushServerPort;
        }
        if ((mask & 8) != 0) {
            proxyInfo = serverInfo.proxyInfo;
        }
        if ((mask & 16) != 0) {
            username = serverInfo.username;
        }
        if ((mask & 32) != 0) {
            password = serverInfo.password;
        }
        return serverInfo.copy(connectSsl, pushServerHost, pushServerPort, proxyInfo, username, password);
    }

    public ServerInfo(boolean connectSsl, @NotNull String pushServerHost, int pushServerPort, @Nullable ProxyInfo proxyInfo, @Nullable String username, @Nullable String password) {
        Intrinsics.checkNotNullParameter(pushServerHost, "pushServerHost");
        this.connectSsl = connectSsl;
        this.pushServerHost = pushServerHost;
        this.pushServerPort = pushServerPort;
        this.proxyInfo = proxyInfo;
        this.username = username;
        this.password = password;
    }

    public ServerInfo() {
        // Mask 63 sets all six bits, so every argument is replaced: SSL false, empty host, port 0,
        // no proxy, and empty username and password. The null host passed here is never used.
        this(false, null, 0, null, null, null, 63, null);
    }

    /**
     * Unlike copyStatic, a set bit substitutes a fixed default rather than another object's value;
     * username and password default to empty strings, while proxy defaults to null.
     */
    public ServerInfo(boolean connectSsl, String pushServerHost, int pushServerPort, ProxyInfo proxyInfo, String username, String password, int mask, NoInstances marker) {
        this((mask & 1) != 0 ? false : connectSsl, (mask & 2) != 0 ? "" : pushServerHost, (mask & 4) != 0 ? 0 : pushServerPort, (mask & 8) != 0 ? null : proxyInfo, (mask & 16) != 0 ? "" : username, (mask & 32) != 0 ? "" : password);
    }

    public final boolean isConnectSsl() {
        return this.connectSsl;
    }

    @NotNull
    public final String getPushServerHost() {
        return this.pushServerHost;
    }

    public final int getPushServerPort() {
        return this.pushServerPort;
    }

    @Nullable
    public final ProxyInfo getProxyInfo() {
        return this.proxyInfo;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    @Nullable
    public final String getPassword() {
        return this.password;
    }

    @NotNull
    public final ServerInfo copy(boolean connectSsl, @NotNull String pushServerHost, int pushServerPort, @Nullable ProxyInfo proxyInfo, @Nullable String username, @Nullable String password) {
        Intrinsics.checkNotNullParameter(pushServerHost, "pushServerHost");
        return new ServerInfo(connectSsl, pushServerHost, pushServerPort, proxyInfo, username, password);
    }

    /**
     * Compares all six fields; the nullable ones go through Intrinsics.areEqual, so two nulls
     * count as equal.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerInfo)) {
            return false;
        }
        ServerInfo other = (ServerInfo) o;
        if (this.connectSsl != other.connectSsl) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushServerHost, other.pushServerHost)) {
            return false;
        }
        if (this.pushServerPort != other.pushServerPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proxyInfo, other.proxyInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, other.username)) {
            return false;
        }
        return Intrinsics.areEqual(this.password, other.password);
    }

    /**
     * Combines the fields with multiplier 31 in declaration order, where a null proxy, username or
     * password contributes 0. Example: SSL true, host hash h, port 443 and all nullables null give
     * (((31+h)*31+443)*31)*31*31, with int overflow wrapping.
     */
    public int hashCode() {
        int result = this.connectSsl ? 1 : 0;
        int result2 = ((result * 31) + this.pushServerHost.hashCode()) * 31;
        int result3 = ((result2 + this.pushServerPort) * 31) + (this.proxyInfo == null ? 0 : this.proxyInfo.hashCode());
        int result4 = ((result3 * 31) + (this.username == null ? 0 : this.username.hashCode())) * 31;
        String value = this.password;
        if (value != null) {
            return result4 + value.hashCode();
        }
        return result4;
    }

    /**
     * Each of these accessors returns the same field as the matching plain getter above.
     */
    @Nullable
    public final String getPasswordValue() {
        return this.password;
    }

    @Nullable
    public final ProxyInfo getProxyInfoValue() {
        return this.proxyInfo;
    }

    @NotNull
    public final String getPushServerHostValue() {
        return this.pushServerHost;
    }

    public final int getPushServerPortValue() {
        return this.pushServerPort;
    }

    @Nullable
    public final String getUsernameValue() {
        return this.username;
    }

    public final boolean isConnectSslValue() {
        return this.connectSsl;
    }

    /**
     * The only mutator; proxyInfo feeds equals and hashCode, so changing it while the object is a
     * hash key would strand the entry.
     */
    public final void setProxyInfo(@Nullable ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    @NotNull
    public String toString() {
        return "ServerInfo(isConnectSSL=" + this.connectSsl + ", pushServerHost=" + this.pushServerHost + ", pushServerPort=" + this.pushServerPort + ", proxyInfo=" + this.proxyInfo + ", username=" + this.username + ", password=" + this.password + ")";
    }
}
