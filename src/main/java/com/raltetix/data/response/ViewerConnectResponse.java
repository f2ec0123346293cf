/*
 * Holds the RESULTDATA, ERRORMSG and ROOMGUID fields of a viewer connection response; all three
 * start as null.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class ViewerConnectResponse extends BaseResponse {
    @ParserKey("RESULTDATA")
    public String resultData;
    @ParserKey("ERRORMSG")
    public String message;
    @ParserKey("ROOMGUID")
    public String roomGuid;
}
