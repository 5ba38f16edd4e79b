// Part of a small replacement for the Alipay share SDK, which no registry serves (see IAPApi).
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {

	public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
		return new IAPApi(context, appId);
	}
}
