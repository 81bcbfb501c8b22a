/*
 * Measures and empties the app's internal and external cache directories with recursive walks.
 * Sizes are summed in bytes and formatted in 1024-based units. Clearing removes each directory's
 * contents but keeps the directory itself.
 */
package com.brivanix.qmqclient.manager;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小统计与清理：内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static boolean clearAllCache(Context context) {
		boolean cleared = deleteContents(context.getCacheDir());
		// The internal result is saved first so the external deletion still runs; the method
		// returns true only if both succeed.
		return deleteContents(context.getExternalCacheDir()) && cleared;
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		if (dir == null || !dir.exists()) {
			return 0;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			size += file.isDirectory() ? getFolderSize(file) : file.length();
		}
		return size;
	}

	private static boolean deleteContents(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		boolean deleted = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Children are deleted before their directory, because File.delete fails on a
					// non-empty directory.
					deleted = deleteContents(file) && deleted;
				}
				deleted = file.delete() && deleted;
			}
		}
		return deleted;
	}

	// 格式化大小，单位K、M、G
	private static String getFormatSize(long size) {
		String[] units = { "K", "M", "G" };
		// For example, 3,145,728 bytes gives 3072.0 K, and one division turns that into 3, printed
		// as "3M". Anything under 1024 bytes shows as a fraction, so 512 bytes prints "0.5K".
		double value = size / 1024.0;
		int i = 0;
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new DecimalFormat("0.##").format(value) + units[i];
	}
}
