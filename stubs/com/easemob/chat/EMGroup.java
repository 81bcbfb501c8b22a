// Stands in for the Easemob chat SDK (com.easemob.chat.EMGroup), which cannot be had: part of a
// small in-process replacement. A chat group and its members' user names.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	private final String groupName;
	private final List<String> members;

	public EMGroup(String groupId, String groupName, List<String> members) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.members = new ArrayList<String>(members);
	}

	/**
	 * Package-private in this stub, along with getMembers. The SDK's EMGroup makes both public.
	 */
	String getGroupId() {
		return groupId;
	}

	List<String> getMembers() {
		return members;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getAffiliationsCount() {
		return members.size();
	}

	/** Whether the logged-in user blocked this group's messages. */
	public boolean isMsgBlocked() {
		return EMGroupManager.getInstance().isBlocked(EMChatManager.getInstance().getCurrentUser(), groupId);
	}
}
