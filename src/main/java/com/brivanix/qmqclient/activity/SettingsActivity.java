/*
 * Settings screen that shows a fixed version string, computes the cache size on a background
 * thread and hands it back to the UI thread through a Handler, and reveals the account-security
 * section only for a logged-in user. Taps on its rows are routed by view id in click(), either to
 * other screens or to clearing the cache in place.
 */
package com.brivanix.qmqclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.manager.DataCleanManager;

/**
 * 设置界面
 *
 */
public class SettingsActivity extends BaseActivity {

	private TextView tv_curversion; // 当前版本
	private TextView tv_cachesize; // 缓存文件大小
	private ViewStub vs_accountsecurity;
	private RelativeLayout cacheRL;

	private Thread mThread;
	private String size = null;
	private Handler handler;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_settings;
	}

	@Override
	protected void initGui() {
		tv_curversion = (TextView) findViewById(R.id.settings_tv_curversion);
		tv_cachesize = (TextView) findViewById(R.id.settings_tv_cachesize);
		vs_accountsecurity = (ViewStub) findViewById(R.id.settings_viewstub_accountsecurity);
		cacheRL = (RelativeLayout) findViewById(R.id.settings_lay_cleancache);
	}

	@Override
	protected void initAction() {
		// The no-argument Handler binds to the Looper of the thread running initAction. It only
		// applies messages whose what is 1 and whose obj is non-null, so a failed or empty size
		// never blanks the label.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1 && msg.obj != null) {
					tv_cachesize.setText(msg.obj.toString());
				}
			}
		};
		// The size is computed off the UI thread and delivered through the handler, because
		// Android only allows views to be touched from the UI thread. If getTotalCacheSize throws,
		// the trace is printed, no message is sent and the label keeps its layout text.
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					size = DataCleanManager.getTotalCacheSize(activity);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = size;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		mThread.start();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initData() {
		if (MainApp.isLogin) {
			// Making a ViewStub visible inflates its layout, so the account-security rows only
			// exist for a logged-in user.
			vs_accountsecurity.setVisibility(View.VISIBLE);
		}

		tv_curversion.setText("V1.0.0");
	}

	public void click(View view) {
		switch (view.getId()) {
			// 返回
			case R.id.settings_tv_back:
				finish();
				break;

			// 消息提醒
			case R.id.settings_lay_messagenotification:
				startActivity(new Intent(this, NotificationSettingActivity.class));
				break;

			// 免打扰模式
			case R.id.settings_lay_notificationmode:
				startActivity(new Intent(this, NoDisturbActivity.class));
				break;

			// 缓存清理
			case R.id.settings_lay_cleancache:
				// The row is disabled while clearing to block repeat taps. It is re-enabled only
				// when clearAllCache returns true; after a false result it stays disabled and the
				// size label is not reset.
				cacheRL.setEnabled(false);
				if (DataCleanManager.clearAllCache(activity)) {
					Toast.makeText(MainApp.mainApp, "清除缓存成功", Toast.LENGTH_SHORT).show();
					tv_cachesize.setText("0K");
					cacheRL.setEnabled(true);
				}
				break;

			// 账号安全
			case R.id.settings_lay_accountsecurity:
				startActivity(new Intent(this, AccoutSecurityActivity.class));
				break;

			// 关于
			case R.id.settings_lay_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;

			default:
				break;
		}

	}

}
