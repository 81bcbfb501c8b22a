/*
 * Gives fragments a shared creation path. onCreateView stores the host activity and the inflated
 * root in protected fields before any hook runs, so subclasses can use both inside initView,
 * initAction and initData.
 */
package com.brivanix.qmqclient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局后依次调用initView、initAction、initData
 */
public abstract class BaseFragment extends Fragment {
	protected Activity activity;
	protected View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		contentView = inflater.inflate(getMianLayout(), container, false);
		initView();
		initAction();
		initData();
		return contentView;
	}

	/** 布局id */
	public abstract int getMianLayout();

	/** 查找控件 */
	protected abstract void initView();

	/** 设置监听 */
	protected void initAction() {
	}

	/** 加载数据 */
	protected void initData() {
	}
}
