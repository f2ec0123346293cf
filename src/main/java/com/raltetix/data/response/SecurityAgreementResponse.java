package com.raltetix.data.response;

import app.core.ParserKey;

/**
 * The text a remote-control request shows as its security notice (managed mode).
 */
public class SecurityAgreementResponse extends BaseResponse {

    @ParserKey("purpose")
    public String purpose = "";
}
