/*
 * Maps each remote operation command to the fixed string used for it on the wire, with a reverse
 * lookup from that string back to the constant.
 */
package com.raltetix.remoteview;

import java.util.Objects;

/**
 * 遠隔操作コマンドの一覧.
 */
public enum RemoteCommandType {
    RemoteControl("REMOTECONTROL"),
    RemoteExplorer("REMOTEEXPLORER"),
    Capture("_CAPTURE"),
    Logoff("_LOGOFF"),
    SystemRestart("_RESTART"),
    SystemShutdown("_SHUTDOWN"),
    UninstallAgent("_UNINSTALL"),
    WakeOnLanSingle("_WOLSINGLE"),
    WakeOnLanAll("_WOLALL"),
    VProPowerOn("_VPROPWERON");

    public static final Companion Companion = new Companion();
    private final String wireName;

    public final String getWireName() {
        return wireName;
    }

    /**
     * True for exactly the two Wake-on-LAN commands: single target and all targets.
     */
    public final boolean isWakeOnLan() {
        return this == WakeOnLanSingle || this == WakeOnLanAll;
    }

    RemoteCommandType(String wireName) {
        this.wireName = wireName;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * 逆引き関数.
         */
        public static RemoteCommandType fromWireName(String s) {
            // Compares case-sensitively against each constant in declaration order. An unknown
            // string or null matches nothing and yields null, so callers must check the result.
            RemoteCommandType[] values = RemoteCommandType.values();
            for (int i = 0; i < values.length; i++) {
                RemoteCommandType type = values[i];
                if (Objects.equals(type.getWireName(), s)) {
                    return type;
                }
            }
            return null;
        }
    }
}
