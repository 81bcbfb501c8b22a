/*
 * Draws a row of small grey dots and one larger blue dot over the focused page, and slides the
 * large dot to a neighbour over 300 ms. setCount fixes the number of dots and places the large dot
 * without animation. moveToLeft and moveToRight keep focusPosition within 0..count-1 and animate
 * largePosition, which onDraw reads as a fractional dot index.
 */
package com.brivanix.qmqclient.widget.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的页码指示器：一排小圆点，当前页是一个较大的圆，翻页时滑到左边或右边的圆点上
 */
public class RubberIndicator extends View {
	private static final int SMALL_COLOR = 0xFFCCCCCC;
	private static final int LARGE_COLOR = 0xFF00AEFF;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * All three are dp values turned into pixels in the constructor, so at density 2 they are 10,
	 * 18 and 60 px.
	 */
	private float smallRadius, largeRadius, spacing;
	private int count = 0;
	private int focusPosition = 0;
	// 大圆当前所在的位置（可以在两个圆点之间，用于动画）
	private float largePosition = 0;
	private ValueAnimator animator;

	public RubberIndicator(Context context) {
		this(context, null);
	}

	public RubberIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		smallRadius = 5 * density;
		largeRadius = 9 * density;
		spacing = 30 * density;
	}

	public void setCount(int count, int focusPosition) {
		this.count = count;
		this.focusPosition = focusPosition;
		largePosition = focusPosition;
		requestLayout();
		invalidate();
	}

	public void moveToLeft() {
		if (focusPosition > 0) {
			moveTo(focusPosition - 1);
		}
	}

	public void moveToRight() {
		if (focusPosition < count - 1) {
			moveTo(focusPosition + 1);
		}
	}

	/**
	 * focusPosition changes at once while largePosition catches up over 300 ms. The running
	 * animation is cancelled and the new one starts from the current largePosition, so a second
	 * quick move carries on from where the dot is.
	 */
	private void moveTo(int position) {
		focusPosition = position;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(largePosition, position);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				largePosition = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width holds count-1 gaps plus one large diameter. For example, 3 dots with 60 px
		// spacing and an 18 px radius give 2*60+36 = 156 px before padding.
		int width = (int) (Math.max(count - 1, 0) * spacing + 2 * largeRadius) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * largeRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count == 0) {
			return;
		}
		// 圆点整体居中
		float startX = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getHeight() / 2f;
		paint.setColor(SMALL_COLOR);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * spacing, cy, smallRadius, paint);
		}
		paint.setColor(LARGE_COLOR);
		canvas.drawCircle(startX + largePosition * spacing, cy, largeRadius, paint);
	}
}
