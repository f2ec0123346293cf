package com.raltetix.data;

/**
 * Where the current agent session goes: the address it connects to and what the access check
 * returned about the server's daemons, with the session's log key.
 */
public class ServerInfo {
    public String address = "";
    public String logKey = "";
    public String daemonIp = "";
    public int daemonPort;
    public String daemonList = "";

    public void updateDaemonList(String daemonList) {
        this.daemonList = daemonList == null ? "" : daemonList;
    }
}
