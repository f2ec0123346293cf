package com.raltetix.data.response;

import com.google.gson.annotations.SerializedName;

import app.core.JsonName;

public class EmailAuthRequestResponse extends BaseResponse {

    /**
     * Same name in both annotations, so Gson and JsonName mapping agree.
     */
    @SerializedName("email")
    @JsonName("email")
    public String email;
}
