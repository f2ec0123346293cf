package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Vector;

import decorder.model.AgentInfo;
import raltetix.AndroidViewer.R;

/**
 * Process-wide values the screens hand to each other: the last error, the agreement wait and
 * poll timings, this device's details and address, the push server, and flags of the running
 * session.
 */
public class AppConfig {
    public static final String DEFAULT_LANGUAGE = "en";

    /** The last error: its code (0 for none) and, when the server or screen gave one, its text. */
    public static int errorCode;
    public static String errorMessage;
    /** The last vPro power reply's result code. */
    public static int vProErrorCode;

    /** Agreement wait: how long to wait (seconds, 0 for no wait) and how often to ask. */
    public static int remoteAgreeTime;
    public static int remoteAgreeCheckTime;

    public static String pushServerAddr;
    public static String pushServerPort;
    public static String mqttConnectUriType;
    /** How the classic session connects, from the access check: 4 with SSL, else 1. */
    public static int connectMode;

    public static String deviceId;
    public static String deviceName;
    public static String deviceModel;
    public static String osVersion;
    /** This device's processor word size: "64" or "32". */
    public static final String cpuBits = Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    /** This device's address (DeviceIdProvider.getLocalIp), sent with agent requests; the RX agent logins take it again. */
    public static String localIp = DeviceIdProvider.getLocalIp();
    public static String region;
    public static float displayDensity;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenOffTimeout;

    /** The web server and the agent's session server last used. */
    public static String serverAddress;
    public static int serverPort;
    public static String sessionHost;
    public static int sessionPort;
    public static int startOption;
    public static int viewOption;
    public static Object loginInfo;

    public static boolean autoLogin;
    public static boolean initialized;
    public static boolean loginDone;
    public static boolean loginRunning;
    public static boolean usesOtp;
    public static boolean remoteStarted;
    public static boolean commandChannelCreated;
    public static boolean busy;
    public static boolean suppressBusyDialog;
    public static boolean swipeFlag;
    public static int sessionState;
    public static boolean isMacHost;
    /** The RX keyboard sends what the input method shows (display characters) rather than key diffs. */
    public static boolean displayCharMode;
    public static boolean isLockOverride;
    public static boolean unlockOnTimeout;
    public static long lockDelayMillis;
    /** Logs how long each screen frame takes to decode (HXEngineDecoder). */
    public static boolean performanceCheck;
    /** 1 in cursor mode, 0 in touch mode. */
    public static int inputMode;
    /** Older agents take typed characters as key strokes (see SenseTextWatcher). */
    public static boolean useLegacyScan;
    public static boolean touchViewGuide;
    public static boolean cursorViewGuide;
    public static float scaleWidth = 1f;
    public static float scaleHeight = 1f;
    public static short monitorWidth;
    public static short monitorHeight;
    public static short monitorPrimary;
    public static short resolutionWidth;
    public static short resolutionHeight;
    public static short resolutionId;

    public static final Vector<Activity> activityStack = new Vector<>();
    public static final Vector<AgentInfo> vProAgentList = new Vector<>();

    protected AppConfig() {
    }

    /**
     * This device as the web service is told about it.
     */
    public static final class ConfigDefaults {
        public static final String manufacturer = Build.MANUFACTURER;
        public static final String model = Build.MODEL;
        public static final String osVersion = Build.VERSION.RELEASE;

        private ConfigDefaults() {
        }
    }

    /**
     * The text for the last error: the message recorded with it, else the text for its code.
     */
    /** A log line led by the time it was written, for timing logs. */
    public static String withPrefix(String message) {
        return System.currentTimeMillis() + " " + message;
    }

    public static String getErrorMessage(Context context) {
        if (!TextUtils2.isBlank(errorMessage)) {
            return errorMessage;
        }
        return errorCode == 0 ? "" : new CodedException(errorCode).getFormattedMessage();
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** Whether the session's agent is a mobile device (an Android agent, extend 80): the mobile canvas is used. */
    public static boolean isMobileMode() {
        return AppSession.getInstance().agentInfo.isSupportOS((short) 80);
    }

    /** The classic session's screen driver, as a string id: HX GL or standard. */
    public static int getDriverName() {
        return AppSession.getInstance().options.isHxglMode() ? R.string.driver_hxgl : R.string.driver_standard;
    }

    /**
     * The suffix of the remote-control work name: "OTP" for an agent that asks for a one-time
     * password.
     */
    public static String remoteControlSuffix() {
        return usesOtp ? "OTP" : "";
    }

    /**
     * Login fields keep the screen's layout in landscape: no full-screen input editor.
     */
    public static void setupInputField(TextView field) {
        field.setImeOptions(field.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * Command packets are Base64 text without line breaks (the plain encoder), not Android's
     * line-wrapped form.
     */
    public static boolean useAndroidBase64() {
        return false;
    }

    public static boolean isDisplayCharMode() {
        return displayCharMode;
    }

    /**
     * Whether a character is typed on the remote computer as a key (printable ASCII) rather than
     * sent as text.
     */
    public static boolean isScanCodeChar(char c) {
        return c >= 0x20 && c <= 0x7e;
    }

    /**
     * The X11 keysym of a character: its code for Latin-1, 0x01000000 plus the code point
     * otherwise; a line break is Return.
     */
    public static int keyCodeOf(char c) {
        if (c == '\n') {
            return 0xff0d;
        }
        return c <= 0xff ? c : 0x01000000 | c;
    }

    /**
     * Whether a character needs Shift on a US keyboard.
     */
    public static boolean needsShift(char c) {
        return (c >= 'A' && c <= 'Z') || "~!@#$%^&*()_+{}|:\"<>?".indexOf(c) >= 0;
    }

    /**
     * The X11 keysym of an Android key that types no character; 0 for keys the remote side does
     * not get.
     */
    public static int mapKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: return 0xff08;
            case KeyEvent.KEYCODE_TAB: return 0xff09;
            case KeyEvent.KEYCODE_ENTER: return 0xff0d;
            case KeyEvent.KEYCODE_ESCAPE: return 0xff1b;
            case KeyEvent.KEYCODE_MOVE_HOME: return 0xff50;
            case KeyEvent.KEYCODE_DPAD_LEFT: return 0xff51;
            case KeyEvent.KEYCODE_DPAD_UP: return 0xff52;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return 0xff53;
            case KeyEvent.KEYCODE_DPAD_DOWN: return 0xff54;
            case KeyEvent.KEYCODE_PAGE_UP: return 0xff55;
            case KeyEvent.KEYCODE_PAGE_DOWN: return 0xff56;
            case KeyEvent.KEYCODE_MOVE_END: return 0xff57;
            case KeyEvent.KEYCODE_INSERT: return 0xff63;
            case KeyEvent.KEYCODE_FORWARD_DEL: return 0xffff;
            default:
                if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
                    return 0xffbe + keyCode - KeyEvent.KEYCODE_F1;
                }
                return 0;
        }
    }

    /**
     * The keysym of a key pressed with Ctrl: letters and digits as lower-case characters, other
     * keys as mapKeyCode gives them.
     */
    public static int mapShortcutKey(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return 'a' + keyCode - KeyEvent.KEYCODE_A;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return '0' + keyCode - KeyEvent.KEYCODE_0;
        }
        return mapKeyCode(keyCode);
    }
}
