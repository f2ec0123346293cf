/*
 * Holds the WI, bizId and idpType fields of an SSO login response, each starting as an empty
 * string; the keys differ in case.
 */
package com.raltetix.data.response.docomo;

import com.raltetix.data.response.BaseResponse;

import app.core.ParserKey;

public class SSOLoginInfoResponse extends BaseResponse {
    @ParserKey("WI")
    public String wiCode = "";
    @ParserKey("bizId")
    public String bizId = "";
    @ParserKey("idpType")
    public String idpType = "";
}
