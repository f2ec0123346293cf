package app.core;

import com.google.gson.annotations.SerializedName;

public class ClientMessage {

    @SerializedName("clientId")
    public String clientId;

    @SerializedName("type")
    private int type = 3;

    @SerializedName("category")
    private int category = 0;

    @SerializedName("messageId")
    public int messageId = 3;

    @SerializedName("message")
    public TokenInfo message;

    public static class TokenInfo {

        @SerializedName("owner")
        private int owner = 1;

        @SerializedName("tokenIndex")
        public int tokenIndex;
    }

}
