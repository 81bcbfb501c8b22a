/*
 * Plain ViewPager subclass for image galleries that only passes both constructors through and adds
 * no behaviour.
 */
package com.brivanix.qmqclient.widget.touchview.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 看图用的ViewPager
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
