/*
 * Builds one page per MultiTypeImage: a FrameLayout showing the image loaded through ImageLoader,
 * plus a centred platform play icon when type is "1". Each page is tagged with its Integer
 * position so MultiTypeViewPager can find it again.
 */
package com.brivanix.qmqclient.widget.touchview.gallery;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.MultiTypeImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片和视频混合的预览：每页显示条目的图片，视频（type为"1"）在图片上加播放标记
 */
public class MultiTypePagerAdapter extends BasePagerAdapter {
	private Context context;
	/**
	 * Kept as passed in, and getCount reads its size on every call.
	 */
	private List<MultiTypeImage> list;

	public MultiTypePagerAdapter(Context context, List<MultiTypeImage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MultiTypeImage image = list.get(position);
		FrameLayout page = new FrameLayout(context);
		// MultiTypeViewPager按这个tag找到被点击的页面
		page.setTag(position);
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The loader fills the view from getImgages() using the app's site image options.
		ImageLoader.getInstance().displayImage(image.getImgages(), iv, MainApp.SiteImageOption);
		page.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Comparing against the literal first also copes with a null type, which simply gets no
		// play icon.
		if ("1".equals(image.getType())) {
			ImageView play = new ImageView(context);
			play.setImageResource(android.R.drawable.ic_media_play);
			page.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The page view itself is returned, which is what BasePagerAdapter compares and removes.
		return page;
	}
}
