package com.raltetix.data.response;

import app.core.ResponseKey;

/**
 * These fields have no initializer, so they start null, unlike the empty-string defaults
 * elsewhere.
 */
public class ViewerConnectResponse extends BaseResponse {
    @ResponseKey("RESULTDATA")
    public String resultData;
    @ResponseKey("ERRORMSG")
    public String errorMessage;
    @ResponseKey("ROOMGUID")
    public String roomGuid;
}
