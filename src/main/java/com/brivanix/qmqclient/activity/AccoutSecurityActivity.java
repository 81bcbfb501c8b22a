/*
 * Account security menu that only routes taps: back closes the screen, and the two rows open the
 * password-change and phone-change screens.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;

import com.brivanix.qmqclient.R;

/**
 * 帐号安全界面
 * @ClassName: AccoutSecurityActivity
 */
public class AccoutSecurityActivity extends BaseActivity {

	@Override
	protected int getContentLayout() {
		return R.layout.activity_accountsecurity;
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

	/**
	 * Ids not listed here fall through the switch and do nothing.
	 */
	public void click(View view){
		switch (view.getId()) {
		case R.id.accountsecurity_tv_back:
			finish();
			break;
		case R.id.accountsecurity_lay_modeifypassword://修改密码
			startActivity(new Intent(this, ModeifyPasswordActivity.class));
			break;
		case R.id.accountsecurity_lay_modeifyphone://修改手机号
			startActivity(new Intent(this, ModeifyPhoneActivity.class));
			break;
		}
	}
}
