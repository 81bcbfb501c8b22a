// Stands in for EaseUI (com.easemob.easeui.utils.EaseCommonUtils), the Easemob chat UI library,
// which cannot be had: part of a small in-process replacement.
package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class EaseCommonUtils {

	/** The text that stands for a message in lists and notifications. */
	public static String getMessageDigest(EMMessage message, Context context) {
		if (message.getType() == EMMessage.Type.TXT) {
			return ((TextMessageBody) message.getBody()).getMessage();
		}
		// Non-text messages give empty text here; EaseUI shows a type label.
		return "";
	}
}
