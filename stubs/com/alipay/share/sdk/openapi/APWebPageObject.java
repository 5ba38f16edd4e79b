// Part of a small replacement for the Alipay share SDK, which no registry serves (see IAPApi).
package com.alipay.share.sdk.openapi;

public class APWebPageObject {
	public String webpageUrl;
}
