package com.raltetix.data.response;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import app.core.AgentResponseException;
import app.core.Logger2;
import app.core.ParserKey;
import app.core.TextUtils2;

/**
 * What every reply of the web service carries: its result code (100 is success; 881 says the
 * access token has expired) and, on failure, an error text.
 */
public class BaseResponse extends ParserDataModel {

    /** The result code as sent. */
    @ParserKey("resultCode")
    public String result = "";

    @ParserKey("errorMessage")
    public String errorMessage;

    public int getResultCode() {
        return TextUtils2.parseIntWithRadix(result, 0, 10);
    }

    public boolean isSuccess() {
        return getResultCode() == 100;
    }

    /**
     * Throws the reply as an AgentResponseException unless it is a success. A vPro power reply is its caller's to
     * read: it takes the result code and MESSAGE from the reply.
     */
    public void checkResult() throws AgentResponseException {
        if (!isSuccess() && !(this instanceof VProPowerControlResponse)) {
            throw new AgentResponseException(this);
        }
    }

    /** Logs the reply's code and text unless it is a success. */
    public void printError() {
        if (!isSuccess()) {
            Logger2.error("[RESPONSE] resultCode " + result + ": " + errorMessage);
        }
    }
}
