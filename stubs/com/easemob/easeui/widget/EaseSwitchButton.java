// Stands in for EaseUI (com.easemob.easeui.widget.EaseSwitchButton), the Easemob chat UI library,
// which cannot be had: part of a small in-process replacement. An on/off switch drawn by its
// background (a selector on the activated state).
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.qmqclient.R;

public class EaseSwitchButton extends View {

	public EaseSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.ease_switch_btn);
	}

	public boolean isSwitchOpen() {
		return isActivated();
	}

	public void openSwitch() {
		setActivated(true);
	}

	public void closeSwitch() {
		setActivated(false);
	}
}
