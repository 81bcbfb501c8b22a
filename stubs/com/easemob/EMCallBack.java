// Stands in for the Easemob chat SDK (com.easemob.EMCallBack), which cannot be had: part of a small
// in-process replacement. Reports the end of a login or a send.
package com.easemob;

public interface EMCallBack {
	/**
	 * Unlike the SDK's EMCallBack, there is no onProgress here, so implementations need not supply
	 * one.
	 */
	void onSuccess();

	void onError(int code, String message);
}
