/*
 * Shows the About screen: the current version label, a marker that is visible only when the
 * app-wide new-version flag is set, and a row that starts a version check.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.manager.APPVersionManager;

/**
 * 关于界面
 * @ClassName: AboutActivity
 */
public class AboutActivity extends BaseActivity {

	private TextView tv_curversion;//当前版本号
	private TextView tv_existnewversion;//是否有新版本
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_about;
	}

	@Override
	protected void initGui() {
		tv_curversion = (TextView) findViewById(R.id.about_tv_curversion);
		tv_existnewversion = (TextView) findViewById(R.id.about_tv_existnewversion);
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		// INVISIBLE rather than GONE keeps the marker's space in the layout, so the row does not
		// shift when no update exists.
		if(MainApp.newVersion)
			tv_existnewversion.setVisibility(View.VISIBLE);
		else
			tv_existnewversion.setVisibility(View.INVISIBLE);
		
		// The version label is a fixed string, not read from the package.
		tv_curversion.setText("V1.0.0");
	}

	public void click(View view){
		switch(view.getId()){
		case R.id.about_tv_back:
			finish();
			break;
		case R.id.about_lay_versionupdate://版本更新
			new APPVersionManager(activity).checkVersion(false);
			break;
		}
	}
}
