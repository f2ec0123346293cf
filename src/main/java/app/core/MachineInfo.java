/*
 * Flattens one agent's AgentInfo into a mostly public record tied to a slot index. Each field is
 * copied except groupName. The trimmed pcType code is turned into a display label through
 * parsePcType. The slot is fixed at construction and read through getSlot.
 */
package app.core;

import android.util.Log;

import decorder.model.AgentInfo;

public class MachineInfo {

    private int slot;
    public String agentId;
    public String groupName;
    public int agentState;
    public String computerName, ipAddress, userName, macAddress, osName, osVersion, agentVersion, pcTypeCode, pcTypeName, domainName, agentKey;
    public String lastSeen, createdAt;
    private String cpuInfo, memoryInfo;
    public int connectionState;
    /**
     * statusFlag starts as "0" so a record built from a null AgentInfo still has a flag; the
     * constructor otherwise overwrites it.
     */
    public String serialNumber, publicAddress, timeZone, statusFlag = "0";

    public MachineInfo(int slot, AgentInfo agentInfo) {
        this.slot = slot;
        // With a null agentInfo only slot is set: strings other than statusFlag stay null and ints
        // stay zero.
        if(agentInfo == null) return;
        agentId = agentInfo.agentId;
        // groupName is not taken from agentInfo and starts empty.
        groupName = "";
        agentState = agentInfo.agentState;
        computerName = agentInfo.computerName;
        ipAddress = agentInfo.ipAddress;
        userName = agentInfo.userName;
        macAddress = agentInfo.macAddress;
        osName = agentInfo.osName;
        osVersion = agentInfo.osVersion;
        agentVersion = agentInfo.agentVersion;
        // Trimmed because Integer.parseInt rejects surrounding spaces, e.g. " 2 " would otherwise
        // fail and give an empty name instead of "RWT".
        pcTypeCode = agentInfo.pcType.trim();
        pcTypeName = parsePcType(pcTypeCode);
        domainName = agentInfo.domainName;
        agentKey = agentInfo.agentKey;
        cpuInfo = agentInfo.cpuInfo;
        memoryInfo = agentInfo.memoryInfo;
        lastSeen = agentInfo.lastSeen;
        createdAt = agentInfo.createdAt;
        serialNumber = agentInfo.serialNumber;
        connectionState = agentInfo.connectionState;
        publicAddress = agentInfo.publicAddress;
        timeZone = agentInfo.timeZone;
        statusFlag = agentInfo.statusFlag;
    }

    // Maps the numeric PC type code to a display name
    private String parsePcType(String sPcType) {
        String result = "";
        int pcType;
        // A code that is not an integer is logged and yields an empty string; 0 and any code not
        // listed also yield an empty string, e.g. "48" gives "Linux - Ubuntu" and "3" gives "".
        try {
            pcType = Integer.parseInt(sPcType);
        } catch (NumberFormatException e) {
            Log.e("getPCType", e.getLocalizedMessage());
            return "";
        }

        switch (pcType) {
            case 0:
                break;
            case 1:
                result = "              vPro              ";
                break;
            case 2:
                result = "RWT";
                break;
            case 64:
                result = "MacOS X";
                break;
            case 48:
                result = "Linux - Ubuntu";
                break;
            case 16:
                result = "HyperV Server";
                break;
            case 17:
                result= "HyperV Image";
                break;
            case 18:
                result = "VM Image";
                break;
            case 19:
                result = "VirtualPC Image";
                break;
            case 20:
                result = "VBox Image";
                break;
            case 21:
                result = "XGen Image";
                break;
            default:
                break;
        }
        return result;
    }

    public int getSlot() {
        return this.slot;
    }
}
