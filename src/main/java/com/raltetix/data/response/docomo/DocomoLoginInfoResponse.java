package com.raltetix.data.response.docomo;

import com.raltetix.data.response.BaseResponse;

import r8.dk1;

public class DocomoLoginInfoResponse extends BaseResponse {
    @dk1("WI")
    public String wi = "";

    @dk1("bizId")
    public String bizId = "";

    @dk1("resultCode")
    public String resultCode = "";
}
