package app.core;

import android.content.Context;

import com.raltetix.data.response.BaseResponse;

/**
 * A reply of the web service that is not a success; its error code is the reply's result code.
 */
public class AgentResponseException extends CodedException {
    private final BaseResponse response;

    public AgentResponseException(BaseResponse response) {
        super(response.getResultCode(), response.errorMessage);
        this.response = response;
    }

    public BaseResponse getResponse() {
        return this.response;
    }

    public int getResultCode() {
        return this.errorCode;
    }

    /** The message for the dialog, with the agent's name put in where the text has %s. */
    public String getDisplayMessage(Context context, String agentName) {
        String message = resolveMessage();
        if (agentName != null && message.contains("%s")) {
            message = String.format(message, agentName);
        }
        return formatMessage(message, this.errorCode);
    }
}
