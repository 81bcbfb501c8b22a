/*
 * Billing stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): gives an IWXAPI
 * that answers unpaid, i.e. sendReq reports the request as not delivered.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				// Always false, and the context and appId are ignored; the real SDK hands the
				// request to the installed WeChat app.
				return false;
			}
		};
	}
}
