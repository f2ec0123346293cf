package com.raltetix.data.response;

import app.core.ResponseKey;

public class VProPowerControlResponse extends BaseResponse {
    /**
     * Stays null unless the response supplies MESSAGE.
     */
    @ResponseKey("MESSAGE")
    public String message = null;
}
