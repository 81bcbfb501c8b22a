// Stands in for the Easemob chat SDK (com.easemob.EMConnectionListener), which cannot be had: part
// of a small in-process replacement. Told when a user logs in to the chat.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
