/*
 * Parses a result string of semicolon-separated key={value} parts and keeps only the resultStatus
 * and result values. A null input, or a key that never appears, leaves that field null.
 */
package com.brivanix.qmqclient.pay.alipay;

/**
 * 解析支付宝返回的结果字符串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = getValue(part);
			} else if (part.startsWith("result=")) {
				result = getValue(part);
			}
		}
	}

	// key={value} 取出 value
	private String getValue(String part) {
		// The value sits between "={" and the last "}": for "result={ok}" begin is 8 and end is
		// 10, giving "ok". When end comes before begin, an empty string is returned.
		int begin = part.indexOf("={") + 2;
		int end = part.lastIndexOf("}");
		return end >= begin ? part.substring(begin, end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
