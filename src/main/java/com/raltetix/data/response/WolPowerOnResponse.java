/*
 * Holds the five text fields of a WOL power-on response, each starting as an empty string; the
 * keys keep their spelling, so executeTime is read from EXCUTE_DT.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class WolPowerOnResponse extends BaseResponse {
    @ParserKey("EXCUTE_DT")
    public String executeTime = "";
    @ParserKey("PC_NAME")
    public String pcName = "";
    @ParserKey("EXCUTED_BY_WOLDEVICE")
    public String executedByWolDevice = "";
    @ParserKey("AGENT_STATUS_AUTOCHECK")
    public String agentStatusAutocheck = "";
    @ParserKey("WOL_DEVICE_INFO_LIST")
    public String wolDeviceInfoList = "";
}
