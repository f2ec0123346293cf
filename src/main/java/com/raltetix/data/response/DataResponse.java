/*
 * Holds a single DATA value from a response, null until parsed.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class DataResponse extends BaseResponse {

    @ParserKey("DATA")
    public String data = null;
}
