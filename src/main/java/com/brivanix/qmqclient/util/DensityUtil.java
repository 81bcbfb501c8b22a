/*
 * Converts dp to pixels using the display density and rounds to the nearest integer: 3dp at
 * density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.brivanix.qmqclient.util;

import android.content.Context;

/**
 * dp与px转换
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
