/*
 * Holds an agent's status, expiry flag and agent string, with text defaults that stand until the
 * parser assigns a value.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class AgentStateResponse extends BaseResponse {

    @ParserKey("STATUS")
    public String status;

    @ParserKey("EXPIRED")
    public String expired ="0";

    @ParserKey("AGENT")
    public String agentString = null;

    @ParserKey("useVrvdViewerMode")
    public String useVrvdViewerMode = "true";
}
