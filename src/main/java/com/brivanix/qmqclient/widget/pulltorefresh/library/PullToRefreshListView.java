/*
 * ListView version of the pull container. It builds the list, tells the base class when the list
 * sits at its top or bottom edge, and forwards the adapter, empty view and item listeners to it.
 */
package com.brivanix.qmqclient.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView。
 * 和原库一样, 列表里有一个(平时不占高度的)头部行, 所以条目的position从1开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The list is built from the container's own attributes, so clearing its id stops it from
		// carrying the container's id.
		listView.setId(View.NO_ID);
		// A childless, non-selectable FrameLayout takes position 0.
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		// A list with no adapter or no items cannot scroll, so a pull is allowed, and this also
		// lets the empty view be pulled.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = listView.getChildAt(0);
		// 头部行高度为0, 滚回顶部时不一定再被摆出来: 第一个条目贴顶也算到顶
		return listView.getFirstVisiblePosition() <= 1 && first != null && first.getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// The list is at its end only when the last position is laid out and that row's bottom
		// does not hang below the list. getCount includes the header row.
		return listView.getLastVisiblePosition() == listView.getCount() - 1 && last != null
				&& last.getBottom() <= listView.getHeight();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** 空数据时显示的View, 放到列表的位置上(也可以拉动) */
	public void setEmptyView(View emptyView) {
		// A view can have only one parent, so it is first taken out of any previous one before
		// being placed over the list inside the wrapper.
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		refreshableViewWrapper.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}
}
