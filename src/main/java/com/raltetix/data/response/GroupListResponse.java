/*
 * Parses a group list response. Each GROUP key followed by digits is stored as a line prefixed
 * with its key. getGroups and getRootGroup turn such lines into ListInfo objects through
 * parseGroup, which reads semicolon-separated KEY=value pairs and fills the ListInfo fields it
 * recognises.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.ListInfo;
import app.core.ParserKey;

public class GroupListResponse extends BaseResponse {

    @ParserKey("ROOT_GROUP")
    public String rootGroup;

    @ParserKey("FULL_LIST_SIZE")
    public String fullListSize;

    public List<String> groupEntries = new ArrayList<>();

    @ParserKey("/GROUP[0-9]+/")
    public void addGroupEntry(String key, String line) {
        // The GRPKEY prefix lets parseGroup set groupKey; a later GRPKEY pair inside the line
        // would overwrite it.
        groupEntries.add("GRPKEY=" + key + ";" + line);
    }


    public List<ListInfo> getGroups() {
        List<ListInfo> entries = new ArrayList<>();
        for(String grpData : groupEntries) {
            entries.add(parseGroup(grpData));
        }
        return entries;
    }

    public ListInfo getRootGroup() {
        // Call only after ROOT_GROUP has been parsed, since rootGroup starts unset.
        return parseGroup(rootGroup);
    }

    public static ListInfo parseGroup(String data) {
        ListInfo grp = new ListInfo();
        StringTokenizer tok = new StringTokenizer(data, ";");
        String cdataPattern = "<!\\[CDATA\\[(.*)]]>";
        Pattern p = Pattern.compile(cdataPattern);

        while(tok.hasMoreTokens()) {
            String tagValue = tok.nextToken();

            final int equalIndex = tagValue.indexOf('=');

            // Tokens without '=' carry no key and are skipped; empty tokens never reach here
            // because StringTokenizer drops them.
            if(equalIndex == -1) {
                //ignore
                continue;
            }

            // Only the first '=' splits the pair, so values may contain '='. Keys are uppercased,
            // so key case is ignored.
            String key = tagValue.substring(0, equalIndex).toUpperCase();
            String value = tagValue.substring(equalIndex + 1);

            if("GRPID".equals(key)) {
                grp.id = value;
            } else if("PGRPID".equals(key)) {
                grp.parentGroupId = value;
            } else if("GRPNAME".equals(key)) {
                //name may be wrapped in CDATA
                Matcher m = p.matcher(value);
                // matches() requires the whole value to be wrapped: <![CDATA[Sales]]> yields
                // Sales, while a plain Sales is kept as is.
                if(m.matches()) {
                    value = m.group(1);
                }
                grp.name = value;
            } else if("AGENT_COUNT".equals(key)) {
                grp.totalCount = value;
            } else if("AGENT_ONLINE_COUNT".equals(key)) {
                grp.onlineCount = value;
            } else if("GRPKEY".equals(key)) {
                grp.groupKey = value;
            }
        }
        return grp;
    }

}
