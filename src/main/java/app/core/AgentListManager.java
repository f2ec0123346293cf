package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decorder.model.AgentInfo;

/**
 * The agent list of one group and search text (6.x servers): its sub-groups and the agents loaded
 * so far, page by page. Loaded lists are kept by group and search text, so that going back to a
 * list reuses it and a changed agent is seen in every list.
 */
public abstract class AgentListManager {
    /** The root group of the user's tree, asked once per login. */
    protected static ListInfo rootGroup;
    /** The key the list requests are sent with (USERKEY). */
    protected static String sessionKey;
    protected static final Map<String, AgentListManager> loaders = new HashMap<>();

    protected final List<ListInfo> groups = new ArrayList<>();
    protected final List<AgentInfo> agents = new ArrayList<>();
    protected String groupId;
    protected String keyword;
    /** Totals the service reported (FULL_LIST_SIZE). */
    protected int groupCount;
    protected int agentCount;
    /** How many agents fetchFirstPage loads, so that a list comes back as deep as it was left. */
    protected int loadCount;
    /** What the list shows, as of the last buildItems. */
    private List<ListInfo> groupItems = new ArrayList<>();
    private List<AgentInfo> agentItems = new ArrayList<>();

    protected AgentListManager(String groupId, String keyword) {
        this.groupId = groupId == null ? "" : groupId;
        this.keyword = keyword == null ? "" : keyword;
    }

    public abstract void loadNextPage() throws CodedException;

    public abstract void loadUpTo(int position) throws CodedException;

    protected static String cacheKey(String groupId, String keyword) {
        return groupId + "\n" + keyword;
    }

    /** Loads the first page of the group's list (the root group when groupId is blank). */
    public static AgentListManager create(String groupId, String keyword) throws CodedException {
        AgentListManager manager = new AgentListLoader(groupId, keyword);
        loaders.put(cacheKey(manager.groupId, manager.keyword), manager);
        return manager;
    }

    /** The list loaded before for the group and search text, else a new one (5.x list). */
    public static AgentListManager load(String groupId, String keyword) throws CodedException {
        AgentListManager manager = fromCache(groupId, keyword);
        if (manager == null) {
            manager = new AgentListLoader5x(groupId, keyword);
            loaders.put(cacheKey(manager.groupId, manager.keyword), manager);
        }
        return manager;
    }

    /** The list loaded before for the group and search text, or null. */
    public static AgentListManager fromCache(String groupId, String keyword) {
        return loaders.get(cacheKey(groupId == null ? "" : groupId, keyword == null ? "" : keyword));
    }

    public static ListInfo parseGroup(String data) {
        return com.raltetix.data.response.GroupListResponse.parseGroup(data);
    }

    /** An agent from its "KEY=value;" text (see WebApi.parseAgentInfo). */
    public static AgentInfo parseAgent(String data) throws CodedException {
        return AgentService.parseAgentInfo(data);
    }

    public static ListInfo getRootGroup() {
        return rootGroup;
    }

    public static ListInfo getDefaultGroup() {
        return rootGroup;
    }

    public static boolean isDefaultGroup(String groupId) {
        return rootGroup != null && rootGroup.id.equals(groupId);
    }

    /** The loaded agent with the guid, or null. */
    public static AgentInfo findAgent(String guid) {
        for (AgentListManager manager : loaders.values()) {
            for (AgentInfo agent : manager.agents) {
                if (agent.guid.equals(guid)) {
                    return agent;
                }
            }
        }
        return null;
    }

    /** Puts the agent in place of the loaded one with its guid, in every list. */
    public static void update(AgentInfo updated) {
        for (AgentListManager manager : loaders.values()) {
            for (int i = 0; i < manager.agents.size(); i++) {
                if (manager.agents.get(i).guid.equals(updated.guid)) {
                    manager.agents.set(i, updated);
                }
            }
        }
    }

    /** Forgets every loaded list and the root group, as at logout. */
    public static void clear() {
        loaders.clear();
        rootGroup = null;
    }

    public void setLoadCount(int count) {
        loadCount = count;
    }

    /** create() has loaded the first page; this pages on to the count set by setLoadCount. */
    public void fetchFirstPage() throws CodedException {
        loadUpTo(loadCount);
    }

    public void fetchNextPage() throws CodedException {
        loadNextPage();
    }

    public boolean hasMore() {
        return agents.size() < agentCount;
    }

    public int getLoadedCount() {
        return agents.size();
    }

    public String getFilterText() {
        return keyword;
    }

    public boolean isRootGroup() {
        return isDefaultGroup(groupId);
    }

    /** Takes the loaded groups and agents as the rows to show (after a load, on its thread). */
    public void buildItems() {
        groupItems = new ArrayList<>(groups);
        agentItems = new ArrayList<>(agents);
    }

    public List<ListInfo> groupList() {
        return groupItems;
    }

    public List<AgentInfo> agentList() {
        return agentItems;
    }

    public boolean isListEmpty() {
        return groupItems.isEmpty() && agentItems.isEmpty();
    }

    public List<ListInfo> getGroups() {
        return groups;
    }

    public List<AgentInfo> getAgents() {
        return agents;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getAgentCount() {
        return agentCount;
    }
}
