package app.core;

/**
 * What the web service's access check said about connecting to one agent: where to reach it
 * (remote address and port, SSL), the log key of the connection, the screen-lock rules and the
 * file transfer limit.
 */
public class AgentSession {
    public String result = "";
    public String serverRec = "";
    public String forcedScreenLockSet = "";
    public String remoteIp = "";
    public String remotePort = "";
    public String accessId = "";
    public String displayName = "";
    public String ssl = "";
    public String rvOemOptions = "";
    public String useAutoScreenLock = "0";
    public String useScreenLockType = "0";
    public String screenLockType = "0";
    public String logKey = "";
    public long lockTime;
    public String agentMac = "";
    public String lockType = "";
    /** The largest file the explorer may transfer, in MB; 0 or less means no limit. */
    public long fileLimitSize;
}
