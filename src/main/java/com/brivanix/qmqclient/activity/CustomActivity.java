/*
 * Shows a service screen whose dial control calls a fixed number, and whose back control closes
 * it.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brivanix.qmqclient.R;

public class CustomActivity  extends BaseActivity{

	@Override
	protected int getContentLayout() {
		return R.layout.activity_custom;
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
		case R.id.custom_top_goback_TV:
			finish();
			break;
		case R.id.custom_dail_TV:
			// ACTION_CALL places the call directly instead of opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01234567890"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
