/*
 * Holds the WI, bizId and resultCode values that the parser fills by key, each starting as an
 * empty string.
 */
package com.raltetix.data.response.docomo;

import com.raltetix.data.response.BaseResponse;
import app.core.ParserKey;


public class DocomoLoginInfoResponse extends BaseResponse {
    @ParserKey("WI")
    public String wi = "";

    @ParserKey("bizId")
    public String bizId = "";

    @ParserKey("resultCode")
    public String resultCode = "";
}
