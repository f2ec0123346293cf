/*
 * Loads groups and a paged list of agents from AgentService into the inherited groups and agents
 * lists, fetching 10 agents per page. The constructor calls reloadAll at once, so it makes service
 * calls with the current static session key and can throw CodedException. reloadAll clears both
 * lists, fetches the root group once into static state shared by every loader, then fetches the
 * groups and the first agent page for the current keyword and groupId. loadNextPage appends one
 * more page, and loadUpTo repeats it until enough agents are loaded or a page adds none.
 */
package app.core;

import com.raltetix.data.response.AgentListResponse;
import com.raltetix.data.response.GroupListResponse;

import decorder.model.AgentInfo;

public class AgentListLoader extends AgentListManager {
    /**
     * One-based index of the last agent page fetched; reloadAll resets it and loadNextPage
     * increments it before fetching.
     */
    private int pageIndex = 1;

    protected AgentListLoader(String userAgent, String acceptLanguage) throws CodedException {
        super(userAgent, acceptLanguage);
        reloadAll();
    }

    // <editor-fold desc="Operations">

    public static void applyRootGroup(GroupListResponse response) {
        // A blank rootGroup leaves the static rootGroup as it was, which may still be null.
        if (!TextUtils2.isBlank(response.rootGroup)) {
            var groupInfo = parseGroup(response.rootGroup);
            // The root group always gets this key and level 0, whatever the parsed text held.
            groupInfo.groupKey = "GROUP0";
            groupInfo.level = 0;
            rootGroup = groupInfo;
        }
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    public void reloadAll() throws CodedException {
        groups.clear();
        agents.clear();

        AgentService service = AgentService.INSTANCE;

        GroupListResponse groupListResponse = null;
        // The root group is fetched only while the static rootGroup is null, using an empty
        // keyword and groupId.
        if (rootGroup == null) {
            groupListResponse = service.fetchGroupList(sessionKey, "3", "", "");
            applyRootGroup(groupListResponse);
            Logger2.debug("Root group = " + rootGroup);
        }

        // A second fetch is made only when a filter is set or no root fetch happened; with a blank
        // keyword and groupId on a first load, the unfiltered root response is reused and only one
        // group call is made.
        if (!TextUtils2.isBlank(keyword) || !TextUtils2.isBlank(groupId) || groupListResponse == null) {
            groupListResponse = service.fetchGroupList(sessionKey, "3", keyword, groupId);
        }

        // If the root group is still null, nothing is loaded and both lists stay empty.
        if (rootGroup != null) {
            if (TextUtils2.isBlank(groupId)) {
                // A blank groupId falls back to the root group's id, and only then is this loader
                // registered in loaders under the root id and keyword.
                groupId = rootGroup.id;
                loaders.put(cacheKey(rootGroup.id, keyword), this);
            }

            for (String ordinal : groupListResponse.groupEntries) {
                ListInfo dispOrd = AgentListLoader.parseGroup(ordinal);
                groups.add(dispOrd);
                Logger2.debug("Groups: " + dispOrd.id + " / " + dispOrd.name);
            }
            // groupCount takes the server's total, with 0 as the fallback passed to parseIntOr.
            groupCount = TextUtils2.parseIntOr(groupListResponse.fullListSize, 0);

            // A reload always starts again from the first page.
            pageIndex = 1;
            // Page size 10: page 1 covers agents 1 to 10, page 2 covers 11 to 20.
            AgentListResponse agentListResponse = service.fetchAgentList(sessionKey, "3", keyword, groupId, 10, pageIndex);
            agentCount = TextUtils2.parseIntOr(agentListResponse.fullListSize, 0);

            for (String s : agentListResponse.listEntries) {
                AgentInfo st = AgentListManager.parseAgent(s);
                agents.add(st);
                Logger2.debug("Agent: " + st.guid + " / " + st.agentName);
            }
        } else {
            // 오류
            Logger2.warn("No Root Group info!!!!");
        }
    }

    @Override
    public void loadNextPage() throws CodedException {
        ++pageIndex;

        Logger2.debug("Load agent list page: " + pageIndex);

        AgentService service = AgentService.INSTANCE;
        AgentListResponse agentListResponse = service.fetchAgentList(sessionKey, "3", keyword, groupId, 10, pageIndex);
        int fullSize = TextUtils2.parseIntOr(agentListResponse.fullListSize, 0);
        // Only a positive total replaces agentCount, so a page reporting 0 keeps the count from
        // earlier pages.
        if (fullSize > 0) {
            agentCount = fullSize;
        }
        for (String s : agentListResponse.listEntries) {
            AgentInfo st = AgentListManager.parseAgent(s);
            agents.add(st);
            Logger2.debug("Agent: " + st.guid + " / " + st.agentName);
        }
    }

    @Override
    public void loadUpTo(int position) throws CodedException {
        // Loads until the list reaches the smaller of agentCount and position; with agentCount 25
        // and position 30 the target is 25, so pages 2 and 3 are fetched after the initial 10.
        while (Math.min(agentCount, position) > agents.size()) {
            int before = agents.size();
            loadNextPage();
            // Stops when a page adds nothing, so a server returning fewer agents than agentCount
            // can't loop forever; pageIndex has still advanced.
            if (agents.size() == before) {
                break;
            }
        }
    }

    // </editor-fold>
}
