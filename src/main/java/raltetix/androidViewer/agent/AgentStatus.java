package raltetix.androidViewer.agent;

import unnamed.GlobalState;

/**
 * The agent's state the classic session keeps: its own resolution while the viewer uses another.
 */
public final class AgentStatus {
    private AgentStatus() {
    }

    /** Keeps the remote computer's own resolution, restored when the session ends. */
    public static void saveResolution(short width, short height, short colorBits) {
        GlobalState.savedWidth = width;
        GlobalState.savedHeight = height;
        GlobalState.colorBits = colorBits;
    }
}
