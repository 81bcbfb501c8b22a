/*
 * Shows a swipeable, full-screen gallery of photo URLs passed in through the launching intent,
 * with a title and a "current/total" counter. initGui reads the "siteName" extra to decide how to
 * read the "siteImage" list: as ImgList items when siteName equals the "看图" literal, otherwise as
 * SiteImage items. Each item's photo URL goes into imageUrls in list order. The UrlPagerAdapter
 * reports page changes back so the counter can update, and the page transformers scale and fade
 * pages while the user swipes.
 */
package com.brivanix.qmqclient.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.ImgList;
import com.brivanix.qmqclient.bean.SiteImage;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.touchview.gallery.BasePagerAdapter;
import com.brivanix.qmqclient.widget.touchview.gallery.GalleryViewPager;
import com.brivanix.qmqclient.widget.touchview.gallery.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FieldImagesPreviewActivity extends BaseActivity {
	private GalleryViewPager							viewpage;
	private TextView									tv_name, tv_index;
	/**
	 * Holds the photo URLs in the same order as the intent list, so adapter position n shows the
	 * n-th item.
	 */
	private List<String>								imageUrls	= new ArrayList<String>();
	private List<SiteImage>							list_siteImage;
	private List<ImgList>								list_imgList;
	/**
	 * Fixed once in initGui and used as the denominator of every counter update.
	 */
	private int											totalSize;
	private String										siteName;

	// 缩放比率
	private static float								MIN_SCALE		= 0.85f;

	// 透明度变化比率
	private static float								MIN_ALPHA		= 0.5f;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_fieldimagespreview;
	}

	@Override
	protected void initGui() {
		siteName = getIntent().getStringExtra("siteName");
		// Putting the literal first makes a missing "siteName" extra (null) fall through to the
		// SiteImage branch.
		if ("看图".equals(siteName)) {
			list_imgList = getIntent().getParcelableArrayListExtra("siteImage");
			for (ImgList imgList : list_imgList) {
				JSONLogUtil.log(imgList.toString());
				imageUrls.add(imgList.getPhoto());
			}

		} else {
			list_siteImage = getIntent().getParcelableArrayListExtra("siteImage");
			for (SiteImage siteImage : list_siteImage) {
				JSONLogUtil.log(siteImage.toString());
				imageUrls.add(siteImage.getPhoto());
			}
		}
		// With an empty list this is 0, so the counter below reads "1/0".
		totalSize = imageUrls.size();
		viewpage = (GalleryViewPager) findViewById(R.id.fieldimagespreview_vp);
		tv_name = (TextView) findViewById(R.id.fieldimagespreview_tv_name);
		tv_index = (TextView) findViewById(R.id.fieldimagespreview_tv_index);

		tv_name.setText(siteName);
		// Set here because the adapter listener only fires on later page changes.
		tv_index.setText("1/" + totalSize);
		UrlPagerAdapter pageadapter = new UrlPagerAdapter(this, imageUrls);
		pageadapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				// Positions are zero-based, so a change to position 2 of 5 shows "3/5".
				tv_index.setText((currentPosition + 1) + "/" + totalSize);
			}
		});
		// Keeps up to three pages on each side of the current one attached, so nearby images are
		// not rebuilt when swiping back.
		viewpage.setOffscreenPageLimit(3);
		viewpage.setAdapter(pageadapter);

		// Passing true reverses the drawing order, so the page moving left is drawn above the page
		// shrinking in behind it on the right.
		viewpage.setPageTransformer(true, new DepthPageTransformer());

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initAction() {
	}

	// ViewPager 页面切换时的动画效果
	class DepthPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			// Position 0 is the centred page, -1 is one full page to the left and 1 is one full
			// page to the right.
			int pageWidth = view.getWidth();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 0) { // [-1,0]
				// Use the default slide transition when moving to the left
				// page
				view.setAlpha(1);
				// Reset to neutral because this view may still carry scale or offset from an
				// earlier time it sat on the right.
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) { // (0,1]
				// Fade the page out.
				view.setAlpha(1 - position);

				// Counteract the default slide transition
				view.setTranslationX(pageWidth * -position);

				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
				// At position 0.5 the factor is 0.85 + 0.15 * 0.5 = 0.925, with alpha 0.5. The
				// opposite translation of half a page width keeps the page in place while it
				// shrinks.
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}

	/**
	 * Shrinks both neighbouring pages to no less than MIN_SCALE and fades them with their size.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// At position 0.1 the scale is max(0.85, 0.9) = 0.9, so each margin is a twentieth
				// of the page height or width.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// The shift points toward the centre. A page on the left moves right and a page on
				// the right moves left, closing the gap left by shrinking.
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				// The alpha that follows maps scale linearly from MIN_SCALE to 1 onto MIN_ALPHA to
				// 1. A scale of 0.85 gives 0.5, and 0.925 gives 0.75.
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}
}
