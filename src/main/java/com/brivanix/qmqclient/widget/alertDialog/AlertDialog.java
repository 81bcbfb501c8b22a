/*
 * A fluent wrapper over a Dialog built from view_alertdialog with AlertDialogStyle. builder() must
 * be called first: it inflates the layout and creates the dialog that every setter and show() use,
 * and any earlier call would throw. Each setter fills in its view, makes it visible and returns
 * this for chaining. Both buttons run the caller's listener and then dismiss the dialog.
 */
package com.brivanix.qmqclient.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.qmqclient.R;

/**
 * iOS风格的确认框: new AlertDialog(context).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show()
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText edt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Calling builder() again inflates a new layout and replaces every stored reference. Setters
	 * called before that apply only to the old dialog.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		edt_msg = (EditText) view.findViewById(R.id.edt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		// Title, message and input are made visible only by their setters, so a part that is never
		// set keeps its layout visibility.
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	/** 显示输入框, hint为提示文字 */
	public AlertDialog setEdt(String hint) {
		edt_msg.setHint(hint);
		edt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * The button listeners run before dismiss(), so a listener can read the typed text here.
	 */
	public String getEdt() {
		return edt_msg.getText().toString();
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be non-null, or the click throws before the dialog is
				// dismissed.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
