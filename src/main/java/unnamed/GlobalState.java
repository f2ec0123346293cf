package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.AppConfig;

/**
 * The classic session's process-wide values, beside those of AppConfig: the screen geometry and
 * resolution the agent reported or was asked for, zoom, monitor and lock flags, the actions waiting
 * for the session to end, and the guide's check boxes.
 */
public class GlobalState extends AppConfig {
    /** The last connect error of the session (90503 already controlled, 213, 90502, 90100, ...). */
    public static int connectErrorCode;
    public static int connectionStep;
    public static boolean isConnectingSession;
    public static boolean isStreaming;
    public static boolean screenReady;
    public static boolean isMacAgent;
    public static boolean secondaryAgent;
    /** The agent's protocol version (17 or 18). */
    public static int protocolVersion;
    public static int idleCount;

    /** The screen bitmap's pixels and geometry. */
    public static int[] sourceBitmapPixels;
    public static int bitmapWidth;
    public static int bitmapHeight;
    public static int bitmapDepth;
    public static int bitmapType;
    public static int stretchWidth;
    public static int stretchHeight;
    public static short zoomPercent;
    public static float zoomMaxFactor = 1f;
    public static short lastScreenWidth;
    public static short lastScreenHeight;

    /** Resolutions: the one asked for, the one to restore, and its colour depth. */
    public static short requestedWidth;
    public static short requestedHeight;
    public static short requestedColorBit;
    public static short resolutionDepth;
    public static short resolutionBit;
    public static int colorBits;
    public static int savedWidth;
    public static int savedHeight;
    public static int nowWidth;
    public static int nowHeight;
    public static short autoResolutionMode;
    public static boolean resolutionChangeEnabled;
    public static boolean resolutionListReceived;
    public static volatile boolean resolutionReady;
    public static long resolutionRequestTime;
    public static long resolutionChangeTime;

    /** Monitors: the one shown (1-based) and the lock. */
    public static int currentMonitor = 1;
    public static int monitorIndex;
    public static boolean monitorLockOn;
    public static boolean screenLockOn;
    public static boolean screenLocked;
    public static int screenLockDelay;

    public static int autoRotation;
    public static boolean soundOn;
    public static boolean soundQualityOn;
    public static boolean scrollWheelOn;
    public static boolean fileListReceived;

    /** What to do once the session has ended. */
    public static boolean pendingAppExit;
    public static boolean pendingForceClose;
    public static boolean pendingLogoff;
    public static boolean pendingReboot;
    public static boolean pendingRemoteClose;

    /** The guide: which one (0 touch, else cursor), its check boxes, whether to show it. */
    public static int guideMode;
    public static boolean guideTouchChecked;
    public static boolean guideCursorChecked;
    public static boolean showTouchGuide;
    public static boolean showCursorGuide;
    public static int frameAngle;

    /**
     * The most pixels a remote screen may have: its pixel array and bitmap (4 bytes a pixel each,
     * and copies while drawing) must fit in the heap.
     */
    public static int getMaxPixelCount() {
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
