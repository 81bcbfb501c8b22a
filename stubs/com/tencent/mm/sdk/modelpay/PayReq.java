/*
 * Billing stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay): the payment request
 * handed to IWXAPI.sendReq; the stand-in never pays it.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	/**
	 * Only appId here; the real PayReq also carries partnerId, prepayId, nonceStr, timeStamp,
	 * packageValue and sign.
	 */
	public String appId;
}
