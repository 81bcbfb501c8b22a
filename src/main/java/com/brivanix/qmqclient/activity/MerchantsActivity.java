/*
 * Shows a fixed layout with no setup of its own; click finishes the activity for the back text
 * view and ignores any other id.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;

import com.brivanix.qmqclient.R;

/**
 * 商户加盟
 */
public class MerchantsActivity extends BaseActivity {

	@Override
	protected int getContentLayout() {
		return R.layout.activity_merchants;
	}

	@Override
	protected void initGui() {

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.merchants_top_goback_TV:
			finish();
			break;
		default:
			break;
		}
	}

}
