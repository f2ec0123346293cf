package com.raltetix.data.response;

import com.google.gson.annotations.SerializedName;

import app.core.ParserKey;

public class EmailAuthRequestResponse extends BaseResponse {

    /**
     * Same name in both annotations, so Gson and ParserKey mapping agree.
     */
    @SerializedName("email")
    @ParserKey("email")
    public String email;
}
