/*
 * ViewPager that detects single taps with a GestureDetector and reports each one as a click on the
 * current page.
 */
package com.brivanix.qmqclient.widget.touchview.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片/视频预览的ViewPager，单击当前页时回调OnItemClickListener
 */
public class MultiTypeViewPager extends ViewPager {
	private OnItemClickListener onItemClickListener;
	private GestureDetector tapDetector;

	public MultiTypeViewPager(Context context) {
		this(context, null);
	}

	public MultiTypeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (onItemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
					int position = getCurrentItem();
					// The page is found by its Integer position tag. An adapter that sets no such
					// tag makes the view passed here null.
					onItemClickListener.onItemClicked(findViewWithTag(position), position);
				}
				// Returning false leaves the tap unconsumed, and the detector's answer is ignored
				// anyway.
				return false;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before normal dispatch, so taps are caught even when a
		// child view consumes them.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public interface OnItemClickListener {
		void onItemClicked(View view, int position);
	}
}
