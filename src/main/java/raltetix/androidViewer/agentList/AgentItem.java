/*
 * Holds one agent row's display values, copied from an AgentInfo at construction, with the icon
 * resource and list type chosen by the caller. The label is trimmed; the source AgentInfo is kept
 * for later lookup.
 */
package raltetix.androidViewer.agentList;

import decorder.model.AgentInfo;

public class AgentItem {
	int iconRes;
	String sortKey;
	int connectionState;
	String label;
	String osName;
	String detailText;
	String hardwareId;
	String ipAddress;
	String computerName;
	String agentKey;
	int listType;
	int accessFlag;
	public int getAccessFlag() {
		return accessFlag;
	}
	public String getAgentKey() {
		return agentKey;
	}

	public String getHardwareId() {
		return hardwareId;
	}	
	private AgentInfo agentInfo;
	
	public AgentInfo getAgentInfo() {
		return agentInfo;
	}
	public  String getSortKey() {
		return sortKey;
	}
	public String getComputerName() {
		return computerName;
	}
	public int getListType() {
		return listType;
	}
	/**
	 * Package-private, so only classes in this package create items; agentInfo and its label must
	 * be non-null or construction throws.
	 */
	AgentItem(int iconRes, AgentInfo agentInfo, int listType) {
	sortKey = agentInfo.sortKey;
	this.iconRes = iconRes;
	hardwareId = agentInfo.hardwareId;
	osName = agentInfo.osName;
	label = agentInfo.label.trim();
	detailText = agentInfo.getDetailText();
	connectionState = agentInfo.connectionState;
	ipAddress = agentInfo.ipAddress;
	computerName = agentInfo.computerName;
	agentKey = agentInfo.agentKey;
	this.listType = listType;
	this.accessFlag = agentInfo.accessFlag;
	this.agentInfo = agentInfo;
	}

}
