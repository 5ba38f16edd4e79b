// Part of a small replacement for the Alipay share SDK, which no registry serves (see IAPApi).
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public APWebPageObject mediaObject;
}
