/*
 * Base screen: onCreate registers the activity with AppManager, sets the layout from
 * getContentLayout, then calls initGui, initAction and initData in that order; onDestroy
 * unregisters it before the superclass runs.
 */
package com.brivanix.qmqclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brivanix.qmqclient.manager.AppManager;

/**
 * 所有界面的基类：设置布局后依次调用initGui、initAction、initData
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		AppManager.getAppManager().addActivity(this);
		// setContentView must come before initGui, which looks up views in this layout.
		setContentView(getContentLayout());
		initGui();
		initAction();
		initData();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** 布局id */
	protected abstract int getContentLayout();

	/** 查找控件 */
	protected abstract void initGui();

	/** 设置监听 */
	protected abstract void initAction();

	/** 加载数据 */
	protected abstract void initData();
}
