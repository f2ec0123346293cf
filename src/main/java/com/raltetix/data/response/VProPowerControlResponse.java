/*
 * Holds the MESSAGE field of a power-control response, starting as null.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class VProPowerControlResponse extends BaseResponse {
    @ParserKey("MESSAGE")
    public String message = null;
}
