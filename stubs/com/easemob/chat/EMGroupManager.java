// Stands in for the Easemob chat SDK (com.easemob.chat.EMGroupManager), which cannot be had: part
// of a small in-process replacement. Keeps the groups (EMGroup(id, name, members) then
// createOrUpdateLocalGroup) and, per user, the groups whose messages that user blocked.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
	private static EMGroupManager instance;

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
	/** user → ids of the groups whose messages the user blocked */
	private final Map<String, Set<String>> blocked = new HashMap<String, Set<String>>();

	public synchronized static EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		// No server is asked here. The group comes from the local map, and an id never passed to
		// createOrUpdateLocalGroup throws. The SDK fetches the group from the server.
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("group " + groupId + " not found");
		}
		return group;
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		blockedGroups(groupId).add(groupId);
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		blockedGroups(groupId).remove(groupId);
	}

	synchronized boolean isBlocked(String user, String groupId) {
		Set<String> ids = blocked.get(user);
		return ids != null && ids.contains(groupId);
	}

	private Set<String> blockedGroups(String groupId) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		if (!groups.containsKey(groupId)) {
			throw new EaseMobException("group " + groupId + " not found");
		}
		Set<String> ids = blocked.get(user);
		if (ids == null) {
			ids = new HashSet<String>();
			blocked.put(user, ids);
		}
		return ids;
	}
}
