// Stand-in for Alipay's pay, a billing service that can't run here. It answers unpaid (6001, the
// user cancelled) unless a test's own call has set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the status that the following payments answer. */
	public static void setResultStatusForTest(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		String result = "9000".equals(resultStatus) ? orderInfo : "";
		return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
	}
}
