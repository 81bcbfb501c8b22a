/*
 * Creates an IWXAPI for the given activity and APP_ID; pay() builds a PayReq carrying the same app
 * id and hands it to that API with sendReq.
 */
package com.brivanix.qmqclient.pay.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：向微信发出支付请求
 */
public class WXPay {
	// 项目里没有给出微信的 AppID
	private static final String APP_ID = "";

	private IWXAPI api;

	public WXPay(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
	}

	public void pay() {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		api.sendReq(req);
	}
}
