/*
 * Carries agent connection options, each field filled from the response key named in its
 * @ParserKey annotation and kept as raw text.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class AgentConnectOptionResponse extends BaseResponse {

    @ParserKey("SESSIONSSL")
    public String sessionSsl;

    @ParserKey("AUTOBLANKSCREEN")
    public String autoBlankScreen;

    @ParserKey("NETWORKMODE")
    public String networkMode;

    @ParserKey("CONTROLMODE")
    public String controlMode;

    @ParserKey("SCREENCOLOR")
    public String screenColor;

    @ParserKey("AUTOSYSTEMLOCK")
    public String autoSystemLock;


}
