package app.core;

import unnamed.AppState;

/**
 * The remote computer's system information, handed to the system screen when it arrives.
 */
public class SystemInfoEvent {
    private final AppState.SystemInfo systemInfo;

    public SystemInfoEvent(AppState.SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    public AppState.SystemInfo getSystemInfo() {
        return systemInfo;
    }
}
