package app.core;

/**
 * One agent group of the 6.x group list ("GRPID=..;PGRPID=..;GRPNAME=..;AGENT_COUNT=..;
 * AGENT_ONLINE_COUNT=.."), with the reply key it came under.
 */
public class ListInfo {
    public String id = "";
    public String parentGroupId = "";
    public String name = "";
    /** Agents in the group. */
    public String totalCount = "";
    /** Agents of the group that are online. */
    public String onlineCount = "";
    public String groupKey = "";
    /** Depth in the group tree; the root group is 0. */
    public int level;
}
