/*
 * Holds the accessToken value, an empty string until the parser sets it.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class RefreshTokenResponse extends BaseResponse {

    @ParserKey("accessToken")
    public String accessToken = "";
}
