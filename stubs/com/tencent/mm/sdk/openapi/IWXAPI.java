/*
 * Billing stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): no WeChat app is
 * reachable, so a payment request is never delivered and nothing is paid.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	/** Sends the request to WeChat; false when it was not delivered. */
	boolean sendReq(PayReq req);
}
