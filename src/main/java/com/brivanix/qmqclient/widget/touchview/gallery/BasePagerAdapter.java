/*
 * Base adapter for picture pagers whose pages are the views themselves. It reports each change of
 * the primary page to one listener.
 */
package com.brivanix.qmqclient.widget.touchview.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 看图ViewPager的适配器基类：页面切换时通知OnItemChangeListener
 */
public abstract class BasePagerAdapter extends PagerAdapter {
	/**
	 * Starts at -1 so the first primary page, position 0, is still reported.
	 */
	private int currentPosition = -1;
	private OnItemChangeListener onItemChangeListener;

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		onItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem can be called again for the same page, so repeats are ignored and the
		// listener fires once per change.
		if (currentPosition == position) {
			return;
		}
		currentPosition = position;
		if (onItemChangeListener != null) {
			onItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Subclasses must return the page view from instantiateItem, because both isViewFromObject
		// and this removal treat the object as that view.
		container.removeView((View) object);
	}

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}
}
