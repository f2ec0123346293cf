package com.raltetix.data.response;

import app.core.ResponseKey;

/**
 * Keys must match the server's spelling exactly, including EXCUTE_DT. Every field starts as an
 * empty string.
 */
public class WolPowerOnResponse extends BaseResponse {
    @ResponseKey("EXCUTE_DT")
    public String executeTime = "";
    @ResponseKey("PC_NAME")
    public String pcName = "";
    @ResponseKey("EXCUTED_BY_WOLDEVICE")
    public String executedByWolDevice = "";
    @ResponseKey("AGENT_STATUS_AUTOCHECK")
    public String agentStatusAutocheck = "";
    @ResponseKey("WOL_DEVICE_INFO_LIST")
    public String wolDeviceInfoList = "";
}
