package app.core;

import javax.inject.Inject;

/**
 * Wake-on-LAN power-on request for one agent.
 */
public final class WolPowerOnRequest extends RequestBuilder<WolPowerOnRequest> {
    private String guid;
    private String userKey;

    @Inject
    public WolPowerOnRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("GUID", guid);
        getParams().put("USERKEY", userKey);
        getParams().put("ctype", "3");
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
