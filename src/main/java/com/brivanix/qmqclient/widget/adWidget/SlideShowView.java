/*
 * A FrameLayout holding a ViewPager, with a row of indicator dots centred at the bottom. The
 * constructor wires up the page listener and requests the ad list from getAdUrl(), which
 * subclasses override. A "000000" reply adds one image page and one dot per ad and sets the
 * adapter. nextTask then turns to the next page every INTERVAL ms, wrapping back to the first.
 * cancelGetListTask makes late replies be ignored and removes the pending page turn.
 */
package com.brivanix.qmqclient.widget.adWidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.WebViewActivity;
import com.brivanix.qmqclient.adapter.BasePagerAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告轮播图<br>
 * 创建时从服务器获取广告列表 {errorCode, errorMsg, adList:[{photo, url}]}，
 * 图片放在ViewPager里，下方圆点指示当前页，每隔几秒自动翻到下一张；点击打开广告的url。
 */
public class SlideShowView extends FrameLayout {
	// 自动翻页间隔
	private static final int INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * Protected so a subclass can reach the pages; pages and dots are added together, so index i
	 * in one matches index i in the other.
	 */
	protected List<View> imageViews = new ArrayList<View>();
	private List<ImageView> dots = new ArrayList<ImageView>();
	/**
	 * Updated only by the page listener; nextTask reads it to compute the next page.
	 */
	private int currentItem = 0;
	// 取消后，返回的广告列表不再显示，也不再自动翻页
	private boolean cancelled = false;

	private Handler handler = new Handler();
	/**
	 * Example: with 3 pages on page 2, (2 + 1) % 3 moves to page 0. With fewer than two pages
	 * nothing moves, but the task still reschedules itself.
	 */
	private Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((currentItem + 1) % imageViews.size());
			}
			// Reschedules itself forever; only removeCallbacks in cancelGetListTask stops the
			// loop.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Dots sit 8dp above the bottom edge.
		dotParams.bottomMargin = DensityUtil.dip2px(context, 8);
		addView(dotLayout, dotParams);

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeping currentItem in sync with manual swipes makes auto-advance continue from
				// the page the user chose. All dots are repainted so exactly one is focused.
				currentItem = position;
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
				}
			}
		});
		// getAdUrl() is dispatched to the subclass from here, before that subclass's constructor
		// body runs. An override must not depend on fields the subclass sets in its constructor.
		getList();
	}

	/**
	 * 广告列表的接口地址
	 */
	protected String getAdUrl() {
		return API.MAIN_AD;
	}

	private void getList() {
		AsyncHttpClientUtil.post(MainApp.mainApp, getAdUrl(), null, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("获取广告列表content", content);
				// A reply that arrives after cancelGetListTask adds no pages and does not start
				// auto-advance.
				if (cancelled) {
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(content);
					// A missing errorCode or adList throws JSONException, which is caught below,
					// so no pages are added.
					if (jsonObj.getString("errorCode").equals("000000")) {
						JSONArray adList = jsonObj.getJSONArray("adList");
						for (int i = 0; i < adList.length(); i++) {
							JSONObject ad = adList.getJSONObject(i);
							// optString returns "" for a missing field; an empty url makes that
							// page not clickable.
							addImage(ad.optString("photo"), ad.optString("url"));
						}
						viewPager.setAdapter(new BasePagerAdapter(imageViews));
						// The first dot is focused by hand to match page 0; after that, only
						// onPageSelected changes the dots.
						if (dots.size() > 0) {
							dots.get(0).setImageResource(R.drawable.dot_focus);
						}
						handler.postDelayed(nextTask, INTERVAL);
					} else {
						JSONLogUtil.log(jsonObj.getString("errorMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored, leaving the carousel empty.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}
		});
	}

	private void addImage(String photo, final String url) {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(photo, iv, MainApp.SiteImageOption);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a url, the click opens WebViewActivity and passes the url as the "URL"
				// extra.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(getContext(), WebViewActivity.class);
					intent.putExtra("URL", url);
					getContext().startActivity(intent);
				}
			}
		});
		imageViews.add(iv);

		ImageView dot = new ImageView(getContext());
		dot.setImageResource(R.drawable.dot_blur);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 4dp on each side leaves 8dp between neighbouring dots.
		params.leftMargin = DensityUtil.dip2px(getContext(), 4);
		params.rightMargin = DensityUtil.dip2px(getContext(), 4);
		dotLayout.addView(dot, params);
		dots.add(dot);
	}

	/**
	 * 停止获取广告列表和自动翻页
	 */
	public void cancelGetListTask() {
		// The flag covers a reply still in flight; removing the callbacks stops a carousel that is
		// already turning.
		cancelled = true;
		handler.removeCallbacks(nextTask);
	}
}
