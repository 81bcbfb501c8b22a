/*
 * Stand-in for ShareSDK's QZone platform (QZone): its name for ShareSDK.getPlatform and its
 * ShareParams.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {
	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
	}
}
