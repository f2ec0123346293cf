/*
 * Parses an agent list response into root group and settings fields, plus one list entry per LIST
 * key followed by digits.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;

import app.core.ParserKey;

public class AgentListResponse extends BaseResponse {

    @ParserKey("ROOT_GROUP")
    public String rootGroup;

    @ParserKey("USE_VRVD_VIEWER_MODE")
    public String useVrvdViewerMode = "true";

    @ParserKey("USE_MOBILE_SUPPORT")
    public String isMobileAgentEnabled = "true";

    @ParserKey("FULL_LIST_SIZE")
    public String fullListSize;
    /**
     * Start with LIST
     */
    public List<String> listEntries = new ArrayList<>();

    @ParserKey("/LIST[0-9]+/")
    public void addListEntry(String key, String line) {
        // The key is prepended so each entry still names its source; for example, key LIST2 gives
        // an entry starting KEY=LIST2;.
        listEntries.add("KEY=" + key + ";" + line);
    }

}
