/*
 * Holds one agent-list row built from an AgentInfo. The constructor copies the name, OS, IP, GUID,
 * status and directConnect mode into package-private fields, and derives a display label from the
 * extend code. AgentListAdapter reads these fields to draw, sort and route rows, and puts the kept
 * AgentInfo on each row view's tag.
 */
package raltetix.androidViewer5x.agentList;

import android.util.Log;

import decorder.model.AgentInfo;

public class AgentItem {
    int iconResId;
    int mode;
    String title;
    String computerName;
    String osName;
    String guid;
    String ipAddress;
    String pcTypeCode;
    String pcTypeName;
    int connectionState;
    int position;

    /**
     * Kept whole so the adapter can hand the same object to AppSession and to the row view tag.
     */
    private AgentInfo agentInfo;

    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    /**
     * Parses the code as a decimal integer and maps it through the switch. Text that does not
     * parse is logged and gives an empty string, and so does any number without a case, so the
     * adapter hides the type line for both.
     */
    private String resolvePcTypeName(String typeCode) {
        int code = 0;
        String ret = "";
        try {
            code = Integer.parseInt(typeCode);
        } catch (NumberFormatException e) {
            Log.e("getPCType", e.getLocalizedMessage());
            return ret;
        }

        // For example "16" gives "HyperV Server" and "51" gives "RemoteWOL", while "50" falls to
        // default and stays empty.
        switch (code) {
            case 0:
                ret = "";
                break;
            case 1:
                ret = "vPro";
                break;
            case 2:
                ret = "RWT";
                break;
            case 16:
                ret = "HyperV Server";
                break;
            case 17:
                ret = "HyperV Image";
                break;
            case 18:
                ret = "VM Image";
                break;
            case 19:
                ret = "VirtualPC Image";
                break;
            case 20:
                ret = "VBox Image";
                break;
            case 21:
                ret = "XGen Image";
                break;
            case 48:
                ret = "Linux - Ubuntu";
                break;
            case 51:
                ret = "RemoteWOL";
                break;
            case 52:
                ret = "WOL PC";
                break;
            case 64:
                ret = "MacOS X";
                break;
            default:
                break;
        }

        return ret;
    }

    public int getMode() {
        return this.mode;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getTitle() {
        return this.title;
    }

    public String getComputerName() {
        return this.computerName;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * title and computerName both come from agentName. mode is the directConnect value that
     * decides, on click, between opening the info screen and starting the screen canvas.
     */
    AgentItem(int iconResId, AgentInfo agentInfo, int position) {
        this.iconResId = iconResId;
        this.title = agentInfo.agentName;
        this.osName = agentInfo.osName;
        // Integer.parseInt rejects surrounding whitespace, and the adapter compares this code to
        // "50" and "51" exactly, so it is trimmed once here. extend must not be null.
        this.pcTypeCode = agentInfo.extend.trim();
        this.pcTypeName = resolvePcTypeName(pcTypeCode);
        this.connectionState = agentInfo.status;
        this.ipAddress = agentInfo.localIp;
        this.computerName = agentInfo.agentName;
        this.guid = agentInfo.guid;
        this.position = position;
        this.mode = agentInfo.directConnect;
        this.agentInfo = agentInfo;
    }
}
