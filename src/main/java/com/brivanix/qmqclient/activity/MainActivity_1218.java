/*
 * Hosts the main screen, where a bottom bar switches among a home, a message and a personal
 * fragment inside main_contain, and shortcut tiles open other activities. Only the home fragment
 * is added at start. The others are added the first time their tab is chosen, and after that they
 * are just hidden and shown, so each keeps its state. click drives both switchTV, which highlights
 * the chosen tab, and switchContent, which swaps from whatever getVisibleFragment reports.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.fragment.FragmentMain_1218;
import com.brivanix.qmqclient.fragment.FragmentMessage;
import com.brivanix.qmqclient.fragment.FragmentMine;
import com.brivanix.qmqclient.manager.APPVersionManager;
import com.brivanix.qmqclient.manager.AppManager;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.JSONLogUtil;

import java.util.Date;
import java.util.List;

public class MainActivity_1218 extends BaseActivity {
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private FragmentMine fragmentMine;// 我的
	private FragmentMain_1218 fragmentMain;// 首页
	private FragmentMessage fragmentMessage;// 消息

	private TextView messageTV;
	private TextView myTV;
	private ImageView mainIV;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always show the hint.
	 */
	private long preTime;
	public static final long TWO_SECOND = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JSONLogUtil.log("MainActivity.onCreate");
		// Asks AppManager to finish its tracked activities before this activity's own setup runs.
		AppManager.getAppManager().finishAllActivity();
		super.onCreate(savedInstanceState);
		// 主界面APP版本检测
		APPVersionManager appVersionManager = new APPVersionManager(activity);
		appVersionManager.checkVersion(true);

	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_main_1218;
	}

	@Override
	protected void initGui() {
		messageTV = (TextView) findViewById(R.id.main_bottom_message);
		myTV = (TextView) findViewById(R.id.main_bottom_my);
		mainIV = (ImageView) findViewById(R.id.main_bottom_main_IV);

	}

	@Override
	protected void initAction() {
		fragmentMine = new FragmentMine();
		fragmentMain = new FragmentMain_1218();
		fragmentMessage = new FragmentMessage();
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// Only the home fragment is committed here; the message and personal fragments are created
		// now but added later by switchContent on first use.
		transaction.add(R.id.main_contain, fragmentMain);
		transaction.commit();
		// Highlights the home tab to match the fragment just shown.
		mainIV.setSelected(true);

	}

	@Override
	protected void initData() {

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.main_bottom_message:
			// The message tab needs a logged-in user; otherwise an auto-login is started and both
			// the tab highlight and the content stay unchanged.
			if (!MainApp.isLogin) {
				new LoginService(this).autoLogin();
			} else {
				switchTV(1);
				switchContent(getVisibleFragment(), fragmentMessage);
			}

			break;
		case R.id.main_bottom_my:
			switchTV(3);
			switchContent(getVisibleFragment(), fragmentMine);
			break;
		case R.id.main_bottom_main_IV:
			switchTV(2);
			switchContent(getVisibleFragment(), fragmentMain);
			break;
		case R.id.main_dingchang_RL:
			startActivity(new Intent(this,DingChangActivity.class));
			break;
		case R.id.main_teach_RL:
			startActivity(new Intent(this,CourseListActivity.class));
			break;
		case R.id.main_ziyouyue_RL:
			startActivity(new Intent(this,ZiYouYueActivity.class));
			break;
		case R.id.main_wenda_RL:
			startActivity(new Intent(this,WenDaActivity.class));
			break;
		default:
			break;
		}
	}

	public void switchContent(Fragment from, Fragment to) {
		// Does nothing when no fragment is visible (from is null) or the chosen tab is already
		// showing; otherwise the current fragment is hidden rather than removed, which keeps its
		// state.
		if ((from != null) && (to != null) && (from != to)) {
			transaction = fragmentManager.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.main_contain, to).commit();
				// 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit();
				// 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * 获得当前可见的界面
	 */
	private Fragment getVisibleFragment() {
		// Returns the first visible fragment in the manager's list, or null when none is visible.
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible())
				return fragment;
		}
		return null;
	}

	/**
	 * Index 1 selects the message tab, 2 the home image and 3 the personal tab; any other value
	 * leaves the selection unchanged.
	 */
	private void switchTV(int index) {
		switch (index) {
		case 1:
			messageTV.setSelected(true);
			mainIV.setSelected(false);
			myTV.setSelected(false);
			break;
		case 2:
			messageTV.setSelected(false);
			mainIV.setSelected(true);
			myTV.setSelected(false);
			break;
		case 3:
			messageTV.setSelected(false);
			mainIV.setSelected(false);
			myTV.setSelected(true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下后退键
			long nowTime = new Date().getTime();
			// Example: with preTime at 10000, a press at 11500 differs by 1500, which is not over
			// 2000, so the app exits; a press at 12500 differs by 2500, so only the hint shows. A
			// gap of exactly 2000 counts as the second press.
			if (nowTime - preTime > TWO_SECOND) {// 当前时间减去上次按退出的时间大于两秒
				Toast.makeText(MainApp.mainApp, "再按一次后退键退出应用程序",
						Toast.LENGTH_SHORT).show();
				preTime = nowTime;
				// Returning true consumes the back press, so the activity stays open.
				return true;
			} else {
				AppManager.getAppManager().finishAllActivity();
				// The default back handling runs after the tracked activities are finished.
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
