// Stands in for the Easemob chat SDK (com.easemob.EMEventListener), which cannot be had: part of a
// small in-process replacement. Told of new messages on the main thread.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
