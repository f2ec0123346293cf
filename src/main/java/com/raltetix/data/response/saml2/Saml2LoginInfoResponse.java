package com.raltetix.data.response.saml2;

import com.raltetix.data.response.BaseResponse;

import app.core.JsonFieldName;

/**
 * Every field starts as "". resultCode stays a string and is not parsed as a number.
 */
public class Saml2LoginInfoResponse extends BaseResponse {
    @JsonFieldName("WI")
    public String wiCode = "";
    @JsonFieldName("bizId")
    public String bizId = "";

    @JsonFieldName("resultCode")
    public String resultCode = "";
}
