/*
 * Holds the TOKEN value from a response, null until parsed.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class TokenResponse extends BaseResponse {

    @ParserKey("TOKEN")
    public String token = null;
}
