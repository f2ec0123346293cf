package app.core;

import decorder.model.RemoteRect;

import java.util.Arrays;

/**
 * The remote computer's monitors as the agent reports them: the bounds of the selected one, its
 * 1-based index, and per monitor an id, a rectangle and the record's last value (colour bits).
 */
public final class MonitorState {
    public RemoteRect bounds = new RemoteRect();
    public int monitorCount;
    public int[] monitorIds = new int[0];
    public RemoteRect[] monitorRects = new RemoteRect[0];
    public int[] monitorColorBits = new int[0];
    private int selectedIndex = 1;

    public int getMonitorCount() {
        return monitorCount;
    }

    public void setMonitorCount(int monitorCount) {
        this.monitorCount = monitorCount;
    }

    public int getCurrentMonitor() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** The selected monitor's rectangle, or the bounds when the index is outside the list. */
    public RemoteRect getSelectedRect() {
        if (selectedIndex >= 1 && selectedIndex <= monitorRects.length && monitorRects[selectedIndex - 1] != null) {
            return monitorRects[selectedIndex - 1];
        }
        return bounds;
    }

    public void setSelectedRect(RemoteRect selectedRect) {
        bounds = selectedRect;
    }

    public void setMonitorIndexes(int[] monitorIndexes) {
        monitorIds = monitorIndexes;
    }

    public void setMonitorRects(RemoteRect[] monitorRects) {
        this.monitorRects = monitorRects;
    }

    public void setMonitorPrimaries(int[] monitorPrimaries) {
        monitorColorBits = monitorPrimaries;
    }

    @Override
    public String toString() {
        return "MonitorState(count=" + monitorCount + ", selected=" + selectedIndex + ", bounds=" + bounds
                + ", ids=" + Arrays.toString(monitorIds) + ", rects=" + Arrays.toString(monitorRects)
                + ", values=" + Arrays.toString(monitorColorBits) + ")";
    }
}
