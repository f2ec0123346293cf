package com.raltetix.data.response.saml2;

import com.raltetix.data.response.docomo.SSOLoginInfoResponse;

import app.core.ParserKey;

/**
 * Every field starts as ""; WI and bizId are read into the fields of SSOLoginInfoResponse. resultCode stays a string and is not parsed as a number.
 */
public class Saml2LoginInfoResponse extends SSOLoginInfoResponse {
    @ParserKey("resultCode")
    public String resultCode = "";
}
