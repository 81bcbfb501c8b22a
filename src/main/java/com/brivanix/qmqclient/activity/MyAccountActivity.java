/*
 * Shows the user's balance with a 元 suffix and opens the recharge, recharge-history and
 * consumption-history screens from their rows.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;

public class MyAccountActivity extends BaseActivity {
	private TextView	balanceTV;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_myacount;
	}

	@Override
	protected void initGui() {
		balanceTV = (TextView) findViewById(R.id.myaccount_balance_TV);
	}

	@Override
	protected void initAction() {
		// The balance is read from MainApp.userInfo during setup; if userInfo is null, the text
		// view keeps its layout default.
		if (MainApp.userInfo != null) {
			balanceTV.setText(MainApp.userInfo.getBalance() + "元");
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * Each row id opens its own screen, and the back view closes this one.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.myaccount_top_goback_TV:
			finish();
			break;
		case R.id.myaccount_recharge_RL:
			startActivity(new Intent(this, RechargeActivity.class));
			break;
		case R.id.myaccount_rechargerecord_RL:
			startActivity(new Intent(this, RechargeRecordActivity.class));
			break;
		case R.id.myaccount_consumrecord_RL:
			startActivity(new Intent(this, ConsumeRecordActivity.class));
			break;
		}
	}
}
