/*
 * Builds one fit-centred ImageView per URL, filled by ImageLoader with the app's site image
 * options, and returns that view as the page object BasePagerAdapter compares and removes.
 */
package com.brivanix.qmqclient.widget.touchview.gallery;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanix.qmqclient.application.MainApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按图片地址逐页显示图片
 */
public class UrlPagerAdapter extends BasePagerAdapter {
	private Context context;
	private List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(urls.get(position), iv, MainApp.SiteImageOption);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}
}
