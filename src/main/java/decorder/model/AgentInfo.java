package decorder.model;

/**
 * One agent (remote computer) as the agent lists give it: the fields of its "KEY=value;" string,
 * which WebAPI.parseAgentInfo and VProAgentListResponse fill, and what the access check adds.
 * Flags are on when they hold "1".
 */
public class AgentInfo {
    /** Permission bits of pFlags. */
    public static final int PERMISSION_CONTROL = 1;
    public static final int PERMISSION_EXPLORER = 2;
    public static final int PERMISSION_SCREENSHOT = 4;

    /** 0: an agent of the list; 1: a virtual agent. */
    public int agentType;
    public int itemType;
    public String key = "";
    public String guid = "";
    public String agentName = "";
    /** 1: online; other values as the server gives them. */
    public int status;
    public String osName = "";
    public String remoteIp = "";
    public String localIp = "";
    /** "0": in licence; "1": expired; "2": cannot be activated. */
    public String expired = "";
    /** The agent's product code ("1" vPro, "80" Android, ...). */
    public String extend = "";
    public String pFlags = "";
    public String rvCfgs2 = "";
    public String pGrpId = "";
    /** The name of the agent's group, where the list screen knows it. */
    public String groupName = "";
    public String macAddr = "";
    public String lastControlTime = "";
    public String loginTime = "";
    public String regTime = "";
    public String usedId = "";
    public String isActive = "";
    public String deviceType = "";
    public String isWol = "";
    public String useWol = "";
    public String isRemote = "";
    public String delAgentDisabled = "";
    public String isRemoteStop = "";
    public String subnetMask = "";
    public String version = "";
    /** "1": Google OTP; "4": e-mail code. */
    public String accessAuthType = "";
    public String useAccessAuth = "";
    public String viewerMode = "";
    public int noAuthAgentDelete;
    /** 1: on; 2: off (WOL devices). */
    public int powerState;
    public boolean agentInputLock;
    public boolean agentExecuteRestriction;
    public int remoteEndActionType;
    public int agentUrlBlock;
    public int useVideoControlMode;
    /** Not 0: the session screen opens without the agent checks. */
    public int directConnect;
    /** Screen lock settings of the session timeout: lock mode ("0".."2") and timeout mode (1: fixed time). */
    public String lockMode = "";
    public int timeoutMode;
    public boolean screenLocked;

    public boolean isScreenLocked() {
        return screenLocked;
    }

    /** The agent asks for a second factor (accessAuthType) before login. */
    public boolean usesOtp() {
        return "1".equals(useAccessAuth);
    }

    public boolean hasControlPermission() {
        return hasPermission(PERMISSION_CONTROL);
    }

    public boolean canExplore() {
        return hasPermission(PERMISSION_EXPLORER);
    }

    public boolean supportsScreenShot() {
        return hasPermission(PERMISSION_SCREENSHOT);
    }

    /** The agent's product code (extend) is the one given. */
    public boolean isSupportOS(short code) {
        try {
            return Integer.parseInt(extend.trim()) == code;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean supportsVProPower() {
        return isSupportOS((short) 1);
    }

    private boolean hasPermission(int bit) {
        try {
            return (Integer.parseInt(pFlags.trim()) & bit) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
