/*
 * Writes debug log lines: log() uses a fixed tag and print() uses the caller's tag. Both pass msg
 * through String.valueOf, so null prints as "null".
 */
package com.brivanix.qmqclient.util;

import android.util.Log;

/**
 * 调试日志
 */
public class JSONLogUtil {
	private static final String TAG = "JSONLogUtil";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void print(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
