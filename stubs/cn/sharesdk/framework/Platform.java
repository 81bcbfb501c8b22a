/*
 * Stand-in for ShareSDK's Platform (a sign-in/share service, no network): authorize() gives the
 * PlatformDb a user id made from the platform name and a counter and a fresh token; share() and
 * authorize() report onComplete to the caller's listener on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Platform {
	public static final int SHARE_IMAGE = 2;

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;
	private static int userCounter = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final List<String> followedFriends = new ArrayList<String>();
	private boolean ssoDisabled;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void followFriend(String account) {
		followedFriends.add(account);
	}

	/**
	 * Unlike ShareSDK, no login page or network is used and onComplete always follows; onError and
	 * onCancel are never called.
	 */
	public void authorize() {
		synchronized (Platform.class) {
			userCounter++;
			db.userId = name + "_" + userCounter;
		}
		db.token = UUID.randomUUID().toString();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("name", db.userId);
		report(ACTION_AUTHORIZING, res);
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Nothing is sent to the platform; the params are only echoed back to onComplete.
	 */
	public void share(ShareParams params) {
		report(ACTION_SHARE, new HashMap<String, Object>(params.params));
	}

	private void report(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	public static class ShareParams {
		final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		@Override
		public String toString() {
			return params.toString();
		}
	}
}
