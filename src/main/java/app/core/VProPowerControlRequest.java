package app.core;

import javax.inject.Inject;

/**
 * Switches a vPro machine on, off or resets it.
 */
public final class VProPowerControlRequest extends RequestBuilder<VProPowerControlRequest> {
    private String guid;
    private String userKey;
    private String mac;
    private String ip;
    private String powerType;
    private String logKey;

    @Inject
    public VProPowerControlRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("guid", guid);
        getParams().put("userKey", userKey);
        getParams().put("mac", mac);
        getParams().put("ip", ip);
        getParams().put("powerType", powerType);
        getParams().put("logKey", logKey);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }
}
