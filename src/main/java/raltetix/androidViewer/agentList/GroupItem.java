/*
 * Holds one group row's values. The constructor maps its parameters crosswise: name becomes
 * groupId, label becomes groupName, and detailText becomes displayName, the text the adapter
 * shows.
 */
package raltetix.androidViewer.agentList;

public class GroupItem {
	int iconRes;
	String displayName;
	String countText;
	String groupName;
	public String getGroupName() {
		return groupName;
	}
	String groupId;
	int flags;
	public  String getGroupId() {
		return groupId;
	}
	public  String getDisplayName() {
		return displayName;
	}
	public  int getFlags() {
		return flags;
	}
	GroupItem(String name, int iconRes, String label, String detailText, String countText, int flags) {
		groupId = name;
		groupName = label;
		this.iconRes = iconRes;
		displayName = detailText;
		this.countText = countText;
		this.flags = flags;
	}
}
