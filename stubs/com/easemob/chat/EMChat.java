// Stands in for the Easemob chat SDK (com.easemob.chat.EMChat), which cannot be had: part of a
// small in-process replacement.
package com.easemob.chat;

import com.easemob.util.EMLog;

public class EMChat {
	private static EMChat instance;
	private boolean appInited;

	public synchronized static EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	public void setAppInited() {
		appInited = true;
	}
}
