/*
 * Collects raw agent records from a response and turns them into AgentInfo objects. The two
 * annotated methods store each LIST<n> or VIRTUAL<n> field as a "KEY=<first arg>;<second arg>"
 * string. getAgentInfos later parses every stored string: list entries first with parseListAgent
 * (agentType 0), then virtual ones with parseVirtualAgent (agentType 1). Parsing waits until
 * getAgentInfos runs, so all entries must be added before it is called.
 */
package com.raltetix.data.response;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.core.ParserKey;
import app.core.TextUtils2;

public class VProAgentListResponse extends BaseResponse {
    // Raw "KEY=...;..." entries from LIST<n> fields
    public List<String> listEntries = new ArrayList<>();
    // Raw "KEY=...;..." entries from VIRTUAL<n> fields
    public List<String> virtualEntries = new ArrayList<>();

    /**
     * Kept as raw text that starts at "0"; nothing here checks it against the number of stored
     * entries.
     */
    @ParserKey("COUNT")
    public String count = "0";

    /**
     * Splits on ';' and then splits each token at its first '=' (code point 61), so "GUID=a=b"
     * gives guid "a=b". Tokens without '=' are skipped, and StringTokenizer drops empty tokens.
     * Keys are upper-cased before matching, so "guid" and "GUID" mean the same, while values keep
     * their case. A repeated key overwrites the earlier value, which lets a KEY inside the second
     * argument replace the prefix. PCTYPE and ISVRPON are matched but not stored.
     */
    private AgentInfo parseListAgent(String str) {
        AgentInfo agentInfo = new AgentInfo();
        agentInfo.agentType = 0;
        StringTokenizer stringTokenizer = new StringTokenizer(str, ";");
        while (stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            int indexOf = nextToken.indexOf(61);
            if (indexOf != -1) {
                String upperCase = nextToken.substring(0, indexOf).toUpperCase();
                String substring = nextToken.substring(indexOf + 1);
                if ("GUID".equals(upperCase)) {
                    agentInfo.guid = substring;
                } else if ("STATUS".equals(upperCase)) {
                    // Throws NumberFormatException for a non-numeric or empty STATUS, and the
                    // exception escapes through getAgentInfos.
                    agentInfo.status = Integer.parseInt(substring, 10);
                } else if ("AGENTNAME".equals(upperCase)) {
                    agentInfo.agentName = substring;
                } else if ("OSNAME".equals(upperCase)) {
                    agentInfo.osName = substring;
                } else if ("REMOTEIP".equals(upperCase)) {
                    agentInfo.remoteIp = substring;
                } else if ("LOCALIP".equals(upperCase)) {
                    agentInfo.localIp = substring;
                } else if ("EXPIRED".equals(upperCase)) {
                    agentInfo.expired = substring;
                } else if ("EXTEND".equals(upperCase)) {
                    agentInfo.extend = substring;
                } else if ("PFLAGS".equals(upperCase)) {
                    agentInfo.pFlags = substring;
                } else if ("RVCFGS2".equals(upperCase)) {
                    agentInfo.rvCfgs2 = substring;
                } else if ("PGRPID".equals(upperCase)) {
                    agentInfo.pGrpId = substring;
                } else if ("MACADDR".equals(upperCase)) {
                    agentInfo.macAddr = substring;
                } else if ("LASTCONTROLTIME".equals(upperCase)) {
                    agentInfo.lastControlTime = substring;
                } else if ("LOGINTIME".equals(upperCase)) {
                    agentInfo.loginTime = substring;
                } else if ("REGTIME".equals(upperCase)) {
                    agentInfo.regTime = substring;
                } else if ("USEDID".equals(upperCase)) {
                    agentInfo.usedId = substring;
                } else if ("PCTYPE".equals(upperCase)) {
                } else if ("ISACTIVE".equals(upperCase)) {
                    agentInfo.isActive = substring;
                } else if ("DEVICETYPE".equals(upperCase)) {
                    agentInfo.deviceType = substring;
                } else if ("ISWOL".equals(upperCase)) {
                    agentInfo.isWol = substring;
                } else if ("USEWOL".equals(upperCase)) {
                    agentInfo.useWol = substring;
                } else if ("ISVRPON".equals(upperCase)) {
                } else if ("ISREMOTE".equals(upperCase)) {
                    agentInfo.isRemote = substring;
                } else if ("DELAGENTDISABLED".equals(upperCase)) {
                    agentInfo.delAgentDisabled = substring;
                } else if ("ISREMOTESTOP".equals(upperCase)) {
                    agentInfo.isRemoteStop = substring;
                } else if ("SUBNETMASK".equals(upperCase)) {
                    agentInfo.subnetMask = substring;
                } else if ("VERSION".equals(upperCase)) {
                    // A VERSION that fails TextUtils2.isVersion leaves version unset here instead
                    // of storing the text.
                    if (TextUtils2.isVersion(substring)) {
                        agentInfo.version = substring;
                    }
                } else if ("ACCESSAUTHTYPE".equals(upperCase)) {
                    agentInfo.accessAuthType = substring;
                } else if ("USEACCESSAUTH".equals(upperCase)) {
                    agentInfo.useAccessAuth = substring;
                } else {
                    if ("KEY".equals(upperCase)) {
                        agentInfo.key = substring;
                    }
                }
            }
        }
        return agentInfo;
    }

    /**
     * Reads only GUID, PGRPID, AGENTNAME, VERSION, ACCESSAUTHTYPE and KEY, with the same splitting
     * and upper-casing rules as parseListAgent; every other key, STATUS included, is ignored.
     */
    private AgentInfo parseVirtualAgent(String str) {
        AgentInfo agentInfo = new AgentInfo();
        agentInfo.agentType = 1;
        StringTokenizer stringTokenizer = new StringTokenizer(str, ";");
        while (stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            int indexOf = nextToken.indexOf(61);
            if (indexOf != -1) {
                String upperCase = nextToken.substring(0, indexOf).toUpperCase();
                String substring = nextToken.substring(indexOf + 1);
                if ("GUID".equals(upperCase)) {
                    agentInfo.guid = substring;
                } else if ("PGRPID".equals(upperCase)) {
                    agentInfo.pGrpId = substring;
                } else if ("AGENTNAME".equals(upperCase)) {
                    agentInfo.agentName = substring;
                } else if ("VERSION".equals(upperCase)) {
                    if (TextUtils2.isVersion(substring)) {
                        agentInfo.version = substring;
                    }
                } else if ("ACCESSAUTHTYPE".equals(upperCase)) {
                    agentInfo.accessAuthType = substring;
                } else {
                    if ("KEY".equals(upperCase)) {
                        agentInfo.key = substring;
                    }
                }
            }
        }
        // After the loop, status and the string fields below are forced to 0 and "", so virtual
        // agents always carry these blank values whatever the entry held; fields such as isActive
        // or deviceType are not set here.
        agentInfo.status = 0;
        agentInfo.osName = "";
        agentInfo.remoteIp = "";
        agentInfo.localIp = "";
        agentInfo.expired = "";
        agentInfo.extend = "";
        agentInfo.pFlags = "";
        agentInfo.rvCfgs2 = "";
        agentInfo.macAddr = "";
        agentInfo.lastControlTime = "";
        agentInfo.loginTime = "";
        agentInfo.regTime = "";
        agentInfo.usedId = "";
        return agentInfo;
    }

    /**
     * The first argument becomes KEY: for example, ("LIST3", "GUID=a;STATUS=1") is stored as
     * "KEY=LIST3;GUID=a;STATUS=1".
     */
    @ParserKey("/LIST[0-9]+/")
    public void addListEntry(String str, String str2) {
        this.listEntries.add("KEY=" + str + ";" + str2);
    }

    /**
     * Uses the same format as addListEntry but stores into virtualEntries, so getAgentInfos parses
     * the entry as a virtual agent.
     */
    @ParserKey("/VIRTUAL[0-9]+/")
    public void addVirtualEntry(String str, String str2) {
        List<String> list = this.virtualEntries;
        list.add("KEY=" + str + ";" + str2);
    }

    /**
     * Parses on every call and returns new AgentInfo objects each time, so changes to a returned
     * object are not kept. The order is all list entries in insertion order, then all virtual
     * entries; with nothing stored, the list is empty.
     */
    public List<AgentInfo> getAgentInfos() {
        ArrayList<AgentInfo> arrayList = new ArrayList<>();
        for (String str : this.listEntries) {
            arrayList.add(parseListAgent(str));
        }
        for (String str2 : this.virtualEntries) {
            arrayList.add(parseVirtualAgent(str2));
        }
        return arrayList;
    }
}
