/*
 * Keeps at most one non-cancelable "processing" dialog in a static field. show() dismisses any
 * previous dialog before building a new one on the given activity; dismiss() closes it and clears
 * the field.
 */
package com.brivanix.qmqclient.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.brivanix.qmqclient.R;

/**
 * 全局“处理中”提示框
 */
public class ProcessingPrompt {
	private static Dialog dialog;

	public static void show(Activity activity, String message) {
		dismiss();
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_processing);
		((TextView) dialog.findViewById(R.id.dialog_processing_prompt)).setText(message);
		// The back key cannot close the prompt; only dismiss() does.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog is not showing, so the next show() always
		// starts fresh.
		dialog = null;
	}
}
