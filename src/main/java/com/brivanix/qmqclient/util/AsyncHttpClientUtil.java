/*
 * Shares one static AsyncHttpClient among all callers. The first post attaches a
 * PersistentCookieStore, so cookies from every later response are kept and sent on following
 * requests.
 */
package com.brivanix.qmqclient.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 全局唯一的网络请求客户端，保存服务器的登录cookie
 */
public class AsyncHttpClientUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookieStore;

	public static void post(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		if (cookieStore == null) {
			// Built lazily from the application context, because a Context is needed and the store
			// outlives any single caller.
			cookieStore = new PersistentCookieStore(context.getApplicationContext());
			client.setCookieStore(cookieStore);
		}
		client.post(context, url, params, handler);
	}

	public static void cancelRequest(Context context) {
		// Cancels the requests tied to the given context, interrupting those already running.
		client.cancelRequests(context, true);
	}
}
