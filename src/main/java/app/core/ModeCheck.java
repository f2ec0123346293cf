package app.core;

/**
 * Whether the agent sends monitor info in the framed layout (FrameHeaderParser) rather than the
 * raw rectangle layout; the session sets it from the agent's protocol version.
 */
public final class ModeCheck {
    private static volatile boolean enabled;

    private ModeCheck() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
