// Stand-in for Alipay's sign-in, which needs the Alipay app and the network: it answers as Alipay
// does once the user approves, with a fresh auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.UUID;

public class AuthTask {

	public AuthTask(Activity activity) {
	}

	public String auth(String authInfo) {
		String authCode = UUID.randomUUID().toString().replace("-", "");
		return "resultStatus={9000};memo={};result={success=true&result_code=200&auth_code="
				+ authCode + "}";
	}
}
