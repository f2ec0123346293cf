package app.core;

import android.content.Context;

import com.raltetix.data.AppProperty;
import com.raltetix.data.ServerInfo;
import com.raltetix.data.UserInfoVO;
import com.raltetix.rx.model.AgentAuthenticateValues;
import com.raltetix.rx.model.AgentConnectValues;
import com.raltetix.rx.model.RemoteServerValues;

import decorder.model.AgentInfo;

/**
 * What the app knows while it runs: the logged-in user and what the web service answered at
 * login, the agent in hand and what the service said about connecting to it. One instance, made
 * by init at start; clearSession() forgets the login.
 */
public class AppSession {
    private static AppSession instance;

    private final Context context;
    private final boolean startedApp;
    private boolean arc;

    /** The login reply's settings and tokens. */
    public AppProperty appProperty = new AppProperty();
    /** Who is logged in. */
    public UserInfoVO userInfo = new UserInfoVO();
    /** The log key and addresses the access check gave. */
    public ServerInfo serverInfo = new ServerInfo();
    /** The agent being worked with. */
    public AgentInfo agentInfo = new AgentInfo();
    public AgentConnectOption agentOptions = new AgentConnectOption();
    /** The viewer's screen settings. */
    public ViewerSettings settings = new ViewerSettings();
    private final AppConfig appConfig = new AppConfig();
    /** The agent sign-in of the classic session. */
    public SessionSettings sessionSettings = new SessionSettings();
    /** The classic session's view options. */
    public ViewerOptions options = new ViewerOptions();
    /** The RX viewer's answers: /viewers/wait, /viewers/authenticate and /viewers/waitInfo. */
    public AgentConnectValues connectValues = new AgentConnectValues();
    public AgentAuthenticateValues authenticateValues = new AgentAuthenticateValues();
    public RemoteServerValues remoteServerValues = new RemoteServerValues();
    public boolean usePushServer;
    /** The RX session's option bits; 4: display characters are sent to the agent. */
    public int optionFlags;
    /** True when the agent is reached from outside its network (not local-only). */
    public boolean isRemoteHost;
    /** The explorer's Windows logon on the agent. */
    private final Winlog winlog = new Winlog();
    public boolean legacyLauncher;

    private AppSession(Context context, boolean startedApp) {
        this.context = context;
        this.startedApp = startedApp;
        this.arc = context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    public static void init(Context context, boolean startedApp) {
        instance = new AppSession(context.getApplicationContext(), startedApp);
    }

    public static AppSession getInstance() {
        return instance;
    }

    public static AppSession get() {
        return instance;
    }

    public Winlog getWinlog() {
        return winlog;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Whether the app was started from its launcher (init was told so) rather than restored.
     */
    public boolean isStartedApp() {
        return startedApp;
    }

    /**
     * Whether the app runs on a Chromebook (Android apps on ChromeOS).
     */
    public boolean isArc() {
        return arc;
    }

    /** Set by the launcher from the device's ARC features. */
    public void setArc(boolean arc) {
        this.arc = arc;
    }

    /**
     * The classic session (RemoteLauncher, ScreenCanvasActivity) and agent login instead of the RX ones: on for a
     * 5.x server's user (set at login from its reply).
     */
    public boolean isLegacyLauncher() {
        return legacyLauncher;
    }

    /** The agent is reached directly (local only), not through the gateway server. */
    public boolean isDirectMode() {
        return !isRemoteHost;
    }

    /** The device has no H.264 decoder (MediaCodec) for the screen: only the software one. */
    public boolean isHwDecoderUnsupported() {
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        return new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format) == null;
    }

    public ViewerSettings getSettings() {
        return settings;
    }

    /** This device's details (AppConfig). */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public SessionSettings getSessionSettings() {
        return sessionSettings;
    }

    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
    }

    /**
     * Forgets the login and everything learned after it.
     */
    public void clearSession() {
        appProperty = new AppProperty();
        userInfo = new UserInfoVO();
        serverInfo = new ServerInfo();
        agentInfo = new AgentInfo();
        agentOptions = new AgentConnectOption();
        connectValues = new AgentConnectValues();
        authenticateValues = new AgentAuthenticateValues();
        remoteServerValues = new RemoteServerValues();
        usePushServer = false;
        isRemoteHost = false;
    }
}
