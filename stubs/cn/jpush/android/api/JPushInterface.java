// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which cannot be had:
// it only keeps the alias and tags that the app registers after login (MainApp.setAlisTags).
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static String alias;
	private static Set<String> tags = new HashSet<String>();

	/**
	 * Only kept in memory; the real JPush SDK registers the alias and tags with its server.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = new HashSet<String>(tags);
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}
}
