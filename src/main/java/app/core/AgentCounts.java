package app.core;

/**
 * The agent counts of a loaded group, as its list entry gives them (AGENT_COUNT, AGENT_ONLINE_COUNT).
 */
public final class AgentCounts {
    private AgentCounts() {
    }

    /** counts[0]: the group's agents; counts[1]: those online. Both stay 0 for a group not loaded. */
    public static void fill(String groupId, int[] counts) {
        for (AgentListManager manager : AgentListManager.loaders.values()) {
            for (ListInfo group : manager.groups) {
                if (group.id.equals(groupId)) {
                    counts[0] = TextUtils2.parseIntOr(group.totalCount, 0);
                    counts[1] = TextUtils2.parseIntOr(group.onlineCount, 0);
                    return;
                }
            }
        }
    }
}
