/*
 * Same carousel as SlideShowView, but the list comes from API.DISCUSSION_AD. destoryBitmaps stops
 * it and clears the drawable of every page.
 */
package com.brivanix.qmqclient.widget.adWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.qmqclient.api.API;

/**
 * 讨论区广告轮播图，与首页的相同，只是广告列表来自讨论区的接口
 */
public class SlideShowViewCircle extends SlideShowView {

	public SlideShowViewCircle(Context context) {
		super(context);
	}

	public SlideShowViewCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getAdUrl() {
		return API.DISCUSSION_AD;
	}

	/**
	 * 停止轮播并释放图片
	 */
	public void destoryBitmaps() {
		cancelGetListTask();
		// The cast holds because addImage only ever adds ImageView pages.
		for (View iv : imageViews) {
			((ImageView) iv).setImageDrawable(null);
		}
	}
}
