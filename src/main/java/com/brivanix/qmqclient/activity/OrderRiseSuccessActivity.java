/*
 * Shows the order success screen, whose only action opens InviteActivity and then finishes this
 * screen.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;

import com.brivanix.qmqclient.R;

public class OrderRiseSuccessActivity extends BaseActivity {

	@Override
	protected int getContentLayout() {
		return R.layout.activity_orderrisesuccess;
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
		case R.id.orderrisesuccess_tv_invite:
			// 跳到邀请首页
			Intent intent = new Intent(activity,InviteActivity.class);
			startActivity(intent);
			// Finishing here keeps Back from returning to the success screen.
			finish();
			break;

		default:
			break;
		}
	}
}
