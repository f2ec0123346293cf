package com.raltetix.data.response.saml2;

import com.raltetix.data.response.BaseResponse;

import app.core.ParserKey;

/**
 * Every field starts as "". resultCode stays a string and is not parsed as a number.
 */
public class Saml2LoginInfoResponse extends BaseResponse {
    @ParserKey("WI")
    public String wiCode = "";
    @ParserKey("bizId")
    public String bizId = "";

    @ParserKey("resultCode")
    public String resultCode = "";
}
