package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import app.core.ByteStream;
import app.core.MonitorState;
import app.core.ResolutionInfoMessage;
import java.util.ArrayList;

import raltetix.androidViewer.remoteview.FileEntry;
import raltetix.androidViewer.remoteview.ScreenCanvasControl;
import raltetix.androidViewer.remoteview.view.ViewListener;

/**
 * The running classic session's state, shared by the session engine and its screens.
 */
public final class AppState {
    private static final AppState instance = new AppState();

    /** The session connection to the remote computer. */
    public ByteStream connection;
    /** The session screen's channels (control, stream, session), closed with the screen. */
    public ByteStream controlChannel;
    public ByteStream streamChannel;
    public ByteStream sessionChannel;
    /** The session screen, its canvas and its session callback while it is open. */
    public Activity currentActivity;
    public Activity canvasActivity;
    public ScreenCanvasControl canvas;
    /** The mobile session screen's canvas while it is open: the mobile agent's video goes to it. */
    public ViewListener mobileCanvas;
    public SessionCallback canvasListener;
    public InputSender inputSender;
    public Bitmap frameBitmap;
    public ResolutionInfoMessage resolutionList;
    public MonitorState screenInfo;
    public final Settings settings = new Settings();
    public final SessionInfo sessionInfo = new SessionInfo();
    public final SystemInfo systemInfo = new SystemInfo();
    /** The files the agent shares with the viewer. */
    public final ArrayList<FileEntry> fileEntries = new ArrayList<>();

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }

    /** The session's options from the access check. */
    public static final class Settings {
        public String licenseKey = "";
        public String groupName = "";
        public long screenLockTimeout;
        public String screenLockMode = "";
    }

    /** What the connection-info screen shows. */
    public static final class SessionInfo {
        public String connectionLabel = "";
        public String status = "";
        public String statusTime = "";
        public long startTime;
        public String agentName = "";
        public String agentMac = "";
        public String agentIp = "";
    }

    /** The remote computer's system information as the agent reports it. */
    public static final class SystemInfo {
        public String machineName = "";
        public String systemModel = "";
        public String systemManufacturer = "";
        public String cpu = "";
        public String cpuArchitecture = "";
        public String memory = "";
        public String productName = "";
        public String productVersion = "";
        public String productId = "";
        public String winPlatform = "";
        public String localAddress = "";
        public String macAddress = "";
        public String ieVersion = "";
        public String registerUserName = "";
        public String registerOrgName = "";
        public String systemUpTime = "";
        public String bootUpTime = "";
        public String winSockVersion = "";
        public String winSockDescription = "";
    }
}
