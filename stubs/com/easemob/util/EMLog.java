// Stands in for the Easemob chat SDK (com.easemob.util.EMLog), which cannot be had: part of a small
// in-process replacement. Logs to logcat while debug mode (EMChat.setDebugMode) is on.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static boolean debugMode = true;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}
}
