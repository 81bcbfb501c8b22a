/*
 * Shows a four-page intro only on first launch, otherwise forwards straight to StartActivity. The
 * "FIRST" flag in the "qmqClient_start" preferences decides this. It is cleared as soon as the
 * intro is shown, so leaving midway does not bring it back. initvp decodes four bitmaps and builds
 * the pages, and each page selection moves the indicator. onDestroy recycles the same bitmaps, but
 * only when they were created. The last page carries the button that continues to StartActivity.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.BasePagerAdapter;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.indicator.RubberIndicator;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity {
	private ViewPager				vp;
	private RubberIndicator			mRubberIndicator;

	private ImageView				iv1, iv2, iv3, iv4;
	private ImageView				iv_enter;
	/**
	 * The previously selected page, compared with each new selection to decide which way the
	 * indicator moves.
	 */
	private int						lastPageIndex	= 0;
	/**
	 * Also guards onDestroy, because iv1 to iv4 are only assigned on the first-run path.
	 */
	private boolean					user_first		= false;

	@Override
	protected int getContentLayout() {
		// Requests a full-screen window for the intro before the layout id is handed back.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_intro;
	}

	@Override
	protected void initGui() {
		JSONLogUtil.print("<><><><><><><><><><><", "IntroActivity.initGui");
		SharedPreferences setting = getSharedPreferences("qmqClient_start", MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored value shows the intro.
		user_first = setting.getBoolean("FIRST", true);
		if (user_first) {
			// commit() writes at once, so the flag is already false before the pages are built.
			setting.edit().putBoolean("FIRST", false).commit();
			vp = (ViewPager) findViewById(R.id.intro_vp);
			mRubberIndicator = (RubberIndicator) findViewById(R.id.intro_rubber);
			// Four positions with position 0 selected, matching the four pages added in initvp.
			mRubberIndicator.setCount(4, 0);
			initvp();
		} else {
			startActivity(new Intent(IntroActivity.this, StartActivity.class));
			// Finishing removes this activity from the back stack, so Back does not return to an
			// empty intro screen.
			finish();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// On later launches the image views were never created, so this block would hit null
		// fields.
		if (user_first) {
			BitmapDrawable bd1 = (BitmapDrawable) iv1.getBackground();
			BitmapDrawable bd2 = (BitmapDrawable) iv2.getBackground();
			BitmapDrawable bd3 = (BitmapDrawable) iv3.getBackground();
			BitmapDrawable bd4 = (BitmapDrawable) iv4.getBackground();
			// Removes each drawable from its view before recycling, so the view does not try to
			// draw a recycled bitmap.
			iv1.setBackgroundResource(0);
			iv2.setBackgroundResource(0);
			iv3.setBackgroundResource(0);
			iv4.setBackgroundResource(0);
			// Clears the drawable's callback reference to its view.
			bd1.setCallback(null);
			bd2.setCallback(null);
			bd3.setCallback(null);
			bd4.setCallback(null);
			// Frees each bitmap's pixel memory now instead of waiting for garbage collection.
			bd1.getBitmap().recycle();
			bd2.getBitmap().recycle();
			bd3.getBitmap().recycle();
			bd4.getBitmap().recycle();
		}

	}

	/**
	 * Needs vp and mRubberIndicator assigned first. Adds pages in display order, so list index
	 * equals page index.
	 */
	private void initvp() {
		List<View> views = new ArrayList<View>();
		// 第一页
		Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.intro1);
		// Passing resources lets the drawable use the screen density.
		BitmapDrawable bd1 = new BitmapDrawable(getResources(), bm1);
		iv1 = new ImageView(this);
		iv1.setScaleType(ScaleType.CENTER_CROP);
		iv1.setBackground(bd1);

		views.add(iv1);

		// 第二页
		Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.intro2);
		BitmapDrawable bd2 = new BitmapDrawable(getResources(), bm2);
		iv2 = new ImageView(this);
		iv2.setScaleType(ScaleType.CENTER_CROP);
		iv2.setBackground(bd2);
		views.add(iv2);

		// 第三页
		Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.drawable.intro3);
		BitmapDrawable bd3 = new BitmapDrawable(getResources(), bm3);
		iv3 = new ImageView(this);
		iv3.setScaleType(ScaleType.CENTER_CROP);
		iv3.setBackground(bd3);
		views.add(iv3);

		// 第四页
		View view = LayoutInflater.from(this).inflate(R.layout.intro_vp_lastview, null);
		// Taken from the inflated last-page layout. It still gets a BitmapDrawable background so
		// the cast in onDestroy holds.
		iv4 = (ImageView) view.findViewById(R.id.intro_vp_lastview_intro4);

		Bitmap bm4 = BitmapFactory.decodeResource(getResources(), R.drawable.intro4);
		BitmapDrawable bd4 = new BitmapDrawable(getResources(), bm4);
		iv4.setBackground(bd4);

		iv_enter = (ImageView) view.findViewById(R.id.intro_vp_lastview_btn);
		iv_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same destination as the not-first-launch path in initGui.
				startActivity(new Intent(IntroActivity.this, StartActivity.class));
				finish();
			}
		});
		views.add(view);

		BasePagerAdapter adapter = new BasePagerAdapter(views);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Reselecting the same index leaves the indicator unchanged.
				if (index - lastPageIndex > 0) {
					mRubberIndicator.moveToRight();
				} else if (index - lastPageIndex < 0) {
					mRubberIndicator.moveToLeft();
				}
				// Stored after moving so the next selection is compared with this one.
				lastPageIndex = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
}
