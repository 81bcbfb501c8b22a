/*
 * Reads only an image's bounds first, then decodes it with the largest power-of-two sample size
 * that keeps both sides at least w by h.
 */
package com.brivanix.qmqclient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 按宽高缩小读取图片文件
	 */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Example: a 4000x3000 file with target 1000x700 doubles to 2 (2000x1500), then to 4
		// (1000x750). It stops there because 500x375 would be too small, and decodes at 1000x750.
		while (opts.outWidth / (sampleSize * 2) >= w && opts.outHeight / (sampleSize * 2) >= h) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}
}
