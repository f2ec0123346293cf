package app.core;

import com.raltetix.data.UserInfoVO;
import com.raltetix.data.response.AgentList5xResponse;

import java.util.ArrayList;
import java.util.List;

import decorder.model.AgentInfo;

/**
 * The agent list of a 5.x server (agentListUrl): one reply holds all the user's groups (GROUP<n>), agents (LIST<n>)
 * and virtual agents (VIRTUAL<n>); a list shows the sub-groups and agents of one group, the root showing those
 * under no listed group.
 */
public class AgentListLoader5x extends AgentListManager {

    protected AgentListLoader5x(String groupId, String keyword) throws CodedException {
        super(groupId, keyword);
        reloadAll();
    }

    public void reloadAll() throws CodedException {
        groups.clear();
        agents.clear();

        UserInfoVO user = AppSession.getInstance().userInfo;
        AgentList5xResponse response = AgentService.fetchAgentList5x(user.userId, user.userPass, sessionKey, null,
                user.corpId, keyword, true);

        List<ListInfo> allGroups = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        for (String entry : response.groupEntries) {
            ListInfo group = parseGroup(entry);
            allGroups.add(group);
            groupIds.add(group.id);
        }

        boolean root = TextUtils2.isBlank(groupId) || isDefaultGroup(groupId);
        for (ListInfo group : allGroups) {
            if (root ? !groupIds.contains(group.parentGroupId) : group.parentGroupId.equals(groupId)) {
                groups.add(group);
            }
        }
        if (rootGroup == null) {
            // The root is the parent of the top groups (those under no listed group), whichever group is loaded.
            rootGroup = new ListInfo();
            for (ListInfo group : allGroups) {
                if (!groupIds.contains(group.parentGroupId)) {
                    rootGroup.id = group.parentGroupId;
                }
            }
        }
        if (TextUtils2.isBlank(groupId)) {
            groupId = rootGroup.id;
        }

        addAgents(response.listEntries, 0, root, groupIds);
        addAgents(response.virtualEntries, 1, root, groupIds);
        groupCount = groups.size();
        agentCount = agents.size();
        Logger2.debug("5.x list " + groupId + ": " + groupCount + " groups, " + agentCount + " agents");
    }

    private void addAgents(List<String> entries, int agentType, boolean root, List<String> groupIds)
            throws CodedException {
        for (String entry : entries) {
            AgentInfo agent = parseAgent(entry);
            agent.agentType = agentType;
            agent.retryState = valueOf(entry, "retrystate");
            if (root ? !groupIds.contains(agent.pGrpId) : agent.pGrpId.equals(groupId)) {
                agents.add(agent);
            }
        }
    }

    /** The value of a key (any case) of a "KEY=value;" entry, or "". */
    private static String valueOf(String entry, String key) {
        for (String token : entry.split(";")) {
            int eq = token.indexOf('=');
            if (eq > 0 && token.substring(0, eq).equalsIgnoreCase(key)) {
                return token.substring(eq + 1);
            }
        }
        return "";
    }

    /** One reply holds the whole list: there is no next page. */
    @Override
    public void loadNextPage() {
    }

    @Override
    public void loadUpTo(int position) {
    }
}
