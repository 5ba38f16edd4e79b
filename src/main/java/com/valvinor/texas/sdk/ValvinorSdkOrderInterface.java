package com.valvinor.texas.sdk;

/**
 * The caller's callback for the server requests of ValvinorThirdSdk.
 */
public interface ValvinorSdkOrderInterface {
	void HttpGetDataFinish(String data);
}
