package com.raltetix.data.response.docomo;

import com.raltetix.data.response.BaseResponse;

import app.core.JsonFieldName;

/**
 * JSON names are case-sensitive: "WI" is upper case and "bizId" is camel case.
 */
public class SSOLoginInfoResponse extends BaseResponse {
    @JsonFieldName("WI")
    public String wiCode = "";
    @JsonFieldName("bizId")
    public String bizId = "";
    @JsonFieldName("idpType")
    public String idpType = "";
}
