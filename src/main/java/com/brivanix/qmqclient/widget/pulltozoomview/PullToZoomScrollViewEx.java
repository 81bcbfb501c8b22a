/*
 * Builds one vertical LinearLayout inside the ScrollView. It holds a header FrameLayout, with the
 * zoom view drawn beneath the header view, and then the content. Moves made while the scroll sits
 * at the top turn downward travel into pull. setPull applies pull by making the header container
 * taller and scaling the zoom view. On release an animation runs pull back to 0 through the same
 * setPull.
 */
package com.brivanix.qmqclient.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的ScrollView：顶部是头部（zoomView在下，headerView在上），下面是内容。
 * 已滚到顶部时继续下拉，头部变高、zoomView随之放大；松手后弹回。
 * 布局里不要给它放子View，三部分由setHeaderView/setZoomView/setScrollContentView放入。
 */
public class PullToZoomScrollViewEx extends ScrollView {
	private LinearLayout root;
	private FrameLayout headerContainer;
	private View zoomView;
	/**
	 * Header height in pixels. It stays 0, which turns zoom off, until setHeaderLayoutParams gives
	 * a positive height, so WRAP_CONTENT or MATCH_PARENT leave zoom off.
	 */
	private int headerHeight = 0;
	/**
	 * -1 means no pull has started. Otherwise it holds the y where the finger was first seen at
	 * the top.
	 */
	private float startY = -1;
	/**
	 * Extra header height in pixels. Above 0 means the header is currently stretched.
	 */
	private float pull = 0;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View view) {
		zoomView = view;
		// Index 0 draws the zoom view under any header view already added.
		headerContainer.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				headerHeight > 0 ? headerHeight : FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setHeaderView(View view) {
		headerContainer.addView(view);
	}

	public void setScrollContentView(View view) {
		root.addView(view);
	}

	/**
	 * 头部的大小；zoomView保持这个高度，放大时只做缩放
	 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
		if (zoomView != null) {
			// Fixing the zoom view's height stops it from stretching with the container, and
			// setPull enlarges it by scaling instead.
			zoomView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerHeight > 0) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// A pull only counts at scroll position 0. Scrolling away clears startY, so a pull
				// measures afresh once the top is reached again.
				if (getScrollY() == 0) {
					if (startY < 0) {
						startY = ev.getY();
					}
					// Half the finger travel. For example, with headerHeight 400 a 200 px drag
					// gives pull 100, a 500 px header and a scale of 1.25.
					float newPull = (ev.getY() - startY) / 2;
					if (newPull > 0) {
						setPull(newPull);
						return true;
					}
					// An upward move at the top resets the header and falls through, so ScrollView
					// scrolls as usual.
					setPull(0);
				} else {
					startY = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// A stretched header consumes the up event here and animates back, so ScrollView
				// does not see it.
				if (pull > 0) {
					release();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setPull(float pull) {
		this.pull = pull;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		params.height = (int) (headerHeight + pull);
		headerContainer.setLayoutParams(params);
		if (zoomView != null) {
			float scale = (headerHeight + pull) / headerHeight;
			zoomView.setPivotX(zoomView.getWidth() / 2f);
			// With the pivot at the top centre, the enlarged view grows downward and evenly to
			// both sides while staying pinned to the top edge.
			zoomView.setPivotY(0);
			zoomView.setScaleX(scale);
			zoomView.setScaleY(scale);
		}
	}

	private void release() {
		ValueAnimator animator = ValueAnimator.ofFloat(pull, 0);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPull((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}
}
