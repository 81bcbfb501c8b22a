/*
 * Stand-in for ShareSDK's WechatMoments platform (WeChat Moments): its name for ShareSDK.getPlatform and its
 * ShareParams.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}
}
