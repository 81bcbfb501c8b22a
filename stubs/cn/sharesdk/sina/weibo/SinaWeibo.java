/*
 * Stand-in for ShareSDK's SinaWeibo platform (Sina Weibo): its name for ShareSDK.getPlatform and its
 * ShareParams.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
