/*
 * Vertical layout that puts a subclass-built content view between a header text and a footer text,
 * both hidden by negative padding. A vertical drag at either edge scrolls the layout to reveal one
 * of them. checkStartPull, with the subclass's isReadyForPullStart/End, decides when a drag
 * becomes a pull, and the view then follows the finger at half speed. On release it either snaps
 * back or enters the refreshing state, holds the indicator open and calls the listener. The caller
 * ends that state with onRefreshComplete, and until then every touch is passed on untouched.
 */
package com.brivanix.qmqclient.widget.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.qmqclient.R;

/**
 * 下拉刷新/上拉加载的基类(Android-PullToRefresh 的精简版)。
 * 竖直排列: 顶部提示、可刷新的View、底部提示; 提示区用负的padding藏在外面, 拉动时整体滚动露出。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Allowed pull directions. The two aliases are the same constants under their direction words.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		boolean canPullDown() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullUp() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Which edge the current gesture is pulling. NONE means the gesture has not yet become a pull.
	 */
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private T refreshableView;
	protected FrameLayout refreshableViewWrapper;
	private TextView headerTV, footerTV;
	private int indicatorHeight;
	private int touchSlop;
	private float lastY, startY;
	private int pulling = NONE;
	private boolean refreshing = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// The attribute is used as an index into Mode.values(), so 0 is DISABLED, 1
			// PULL_FROM_START, 2 PULL_FROM_END and 3 BOTH.
			mode = Mode.values()[a.getInteger(R.styleable.PullToRefresh_ptrMode, 1)];
		}
		a.recycle();

		headerTV = createIndicator(context);
		addView(headerTV, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Zero height with weight 1 gives the content all the height left after the two
		// fixed-height indicators.
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		footerTV = createIndicator(context);
		addView(footerTV, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
		// Padding of minus indicatorHeight at the top and bottom pushes the header and footer out
		// of view. Scrolling by up to that amount brings one of them back.
		setPadding(0, -indicatorHeight, 0, -indicatorHeight);
		updateIndicators(0);
	}

	private TextView createIndicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff666666);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** 刷新完成: 收起提示 */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = NONE;
		scrollTo(0, 0);
		updateIndicators(0);
	}

	private void updateIndicators(int distance) {
		if (refreshing) {
			headerTV.setText("正在刷新...");
			footerTV.setText("正在加载...");
		} else if (distance >= indicatorHeight) {
			headerTV.setText("松开刷新");
			footerTV.setText("松开加载更多");
		} else {
			headerTV.setText("下拉刷新");
			footerTV.setText("上拉加载更多");
		}
	}

	/** 手指移动 dy 后, 是否开始拉动 */
	private boolean checkStartPull(float y) {
		// dy is measured from lastY, and a move shorter than the touch slop never starts a pull.
		float dy = y - lastY;
		if (Math.abs(dy) < touchSlop) {
			return false;
		}
		if (dy > 0 && mode.canPullDown() && isReadyForPullStart()) {
			pulling = PULL_DOWN;
		} else if (dy < 0 && mode.canPullUp() && isReadyForPullEnd()) {
			pulling = PULL_UP;
		} else {
			// A move in a direction that may not pull resets the reference point, so a later pull
			// is measured from here rather than from touch-down.
			lastY = y;
			return false;
		}
		startY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == NONE) {
				checkStartPull(ev.getY());
			}
			break;
		}
		// Once a pull has started this returns true, so the child gets a cancel and the rest of
		// the gesture goes to onTouchEvent.
		return pulling != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = NONE;
			// Claiming the down event means the rest of the gesture arrives here when no child
			// takes it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling == NONE && !checkStartPull(ev.getY())) {
				return true;
			}
			// distance is half the finger travel since the pull began and is never negative. With
			// indicatorHeight at 100 px (50 dp at density 2), 140 px of travel gives 70 and the
			// pull hint, and 200 px gives 100 and the release hint.
			int distance = (int) Math.max(0, (pulling == PULL_DOWN ? ev.getY() - startY : startY - ev.getY()) / 2);
			scrollTo(0, pulling == PULL_DOWN ? -distance : distance);
			updateIndicators(distance);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh starts only if the pull reached the full indicator height. The texts
			// switch to the refreshing ones and the indicator is held exactly indicatorHeight open
			// before the listener is called.
			if (pulling != NONE && Math.abs(getScrollY()) >= indicatorHeight) {
				refreshing = true;
				updateIndicators(0);
				scrollTo(0, pulling == PULL_DOWN ? -indicatorHeight : indicatorHeight);
				if (listener != null) {
					if (pulling == PULL_DOWN) {
						listener.onPullDownToRefresh(this);
					} else {
						listener.onPullUpToRefresh(this);
					}
				}
			} else {
				scrollTo(0, 0);
			}
			// Resetting here means a new gesture must pass the slop check again.
			pulling = NONE;
			return true;
		}
		return false;
	}
}
