/*
 * Stand-in for ShareSDK's PlatformDb: the account a stand-in Platform got from authorize().
 */
package cn.sharesdk.framework;

public class PlatformDb {
	String token;
	String userId;

	PlatformDb() {
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
