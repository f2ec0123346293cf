/*
 * Collects a group and agent listing. Counts go into plain fields. Each key matching the GROUP,
 * LIST or VIRTUAL patterns reaches a handler that appends its raw line to the matching list in
 * arrival order.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;

import app.core.ParserKey;

public class AgentList5xResponse extends BaseResponse {

    @ParserKey("GRPNUM")
    public String groupNum;

    @ParserKey("COUNT")
    public String count;

    @ParserKey("VIRTUALCOUNT")
    public String virtualCount;

    /**
     * Start with GROUP
     */
    public List<String> groupEntries = new ArrayList<>();
    /**
     * Start with LIST
     */
    public List<String> listEntries = new ArrayList<>();

    public List<String> virtualEntries = new ArrayList<>();

    @ParserKey("/LIST.*/")
    public void addListEntry(String key, String line) {
        // Only the line is stored, so the matched key, such as LIST3, is not kept with the entry.
        listEntries.add(line);
    }

    @ParserKey("/GROUP.*/")
    public void addGroupEntry(String key, String line) {
        groupEntries.add(line);
    }

    // VIRTUALCOUNT also matches the pattern but is not an entry
    @ParserKey("/VIRTUAL.*/")
    public void addVirtualEntry(String key, String line) {
        if(!key.contains("VIRTUALCOUNT")) {
            virtualEntries.add(line);
        }
    }

}
