/*
 * Holds the power state and data values parsed from a response.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class ARPStateResponse extends BaseResponse {

    @ParserKey("POWERSTATE")
    public String powerState = "0";

    @ParserKey("DATA")
    public String data = null;
}
