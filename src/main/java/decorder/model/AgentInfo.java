package decorder.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One agent (remote computer) as the agent lists give it: the fields of its "KEY=value;" string,
 * which WebAPI.parseAgentInfo and VProAgentListResponse fill, and what the access check adds.
 * Flags are on when they hold "1".
 */
public class AgentInfo implements Parcelable {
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
    /** The classic session: how it was started (1: from the login screen) and its connect state (0: none). */
    public int connectType;
    public int connectStatus;
    /** 5.x lists (key retrystate): "3" lets the agent be connected; "0"/"2" the computer, "1" the phone did not answer. */
    public String retryState = "";

    public AgentInfo() {
    }

    /** The agent does not let the viewer lock its monitor and input. */
    public boolean isVirtualPc() {
        return agentType == 1;
    }

    public boolean isMonitorLockBlocked() {
        return !agentInputLock;
    }

    /** The agent's lock mode runs no inactivity lock (only modes "0" and "2" do). */
    public boolean isLockRestricted() {
        return !"0".equals(lockMode) && !"2".equals(lockMode);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AgentInfo(Parcel in) {
        agentType = in.readInt();
        itemType = in.readInt();
        key = in.readString();
        guid = in.readString();
        agentName = in.readString();
        status = in.readInt();
        osName = in.readString();
        remoteIp = in.readString();
        localIp = in.readString();
        expired = in.readString();
        extend = in.readString();
        pFlags = in.readString();
        rvCfgs2 = in.readString();
        pGrpId = in.readString();
        groupName = in.readString();
        macAddr = in.readString();
        lastControlTime = in.readString();
        loginTime = in.readString();
        regTime = in.readString();
        usedId = in.readString();
        isActive = in.readString();
        deviceType = in.readString();
        isWol = in.readString();
        useWol = in.readString();
        isRemote = in.readString();
        delAgentDisabled = in.readString();
        isRemoteStop = in.readString();
        subnetMask = in.readString();
        version = in.readString();
        accessAuthType = in.readString();
        useAccessAuth = in.readString();
        viewerMode = in.readString();
        noAuthAgentDelete = in.readInt();
        powerState = in.readInt();
        agentInputLock = in.readInt() != 0;
        agentExecuteRestriction = in.readInt() != 0;
        remoteEndActionType = in.readInt();
        agentUrlBlock = in.readInt();
        useVideoControlMode = in.readInt();
        directConnect = in.readInt();
        lockMode = in.readString();
        timeoutMode = in.readInt();
        screenLocked = in.readInt() != 0;
        retryState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(agentType);
        dest.writeInt(itemType);
        dest.writeString(key);
        dest.writeString(guid);
        dest.writeString(agentName);
        dest.writeInt(status);
        dest.writeString(osName);
        dest.writeString(remoteIp);
        dest.writeString(localIp);
        dest.writeString(expired);
        dest.writeString(extend);
        dest.writeString(pFlags);
        dest.writeString(rvCfgs2);
        dest.writeString(pGrpId);
        dest.writeString(groupName);
        dest.writeString(macAddr);
        dest.writeString(lastControlTime);
        dest.writeString(loginTime);
        dest.writeString(regTime);
        dest.writeString(usedId);
        dest.writeString(isActive);
        dest.writeString(deviceType);
        dest.writeString(isWol);
        dest.writeString(useWol);
        dest.writeString(isRemote);
        dest.writeString(delAgentDisabled);
        dest.writeString(isRemoteStop);
        dest.writeString(subnetMask);
        dest.writeString(version);
        dest.writeString(accessAuthType);
        dest.writeString(useAccessAuth);
        dest.writeString(viewerMode);
        dest.writeInt(noAuthAgentDelete);
        dest.writeInt(powerState);
        dest.writeInt(agentInputLock ? 1 : 0);
        dest.writeInt(agentExecuteRestriction ? 1 : 0);
        dest.writeInt(remoteEndActionType);
        dest.writeInt(agentUrlBlock);
        dest.writeInt(useVideoControlMode);
        dest.writeInt(directConnect);
        dest.writeString(lockMode);
        dest.writeInt(timeoutMode);
        dest.writeInt(screenLocked ? 1 : 0);
        dest.writeString(retryState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AgentInfo> CREATOR = new Creator<AgentInfo>() {
        @Override
        public AgentInfo createFromParcel(Parcel in) {
            return new AgentInfo(in);
        }

        @Override
        public AgentInfo[] newArray(int size) {
            return new AgentInfo[size];
        }
    };

    /** The agent's name, as lists of agents show it. */
    @Override
    public String toString() {
        return agentName;
    }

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
