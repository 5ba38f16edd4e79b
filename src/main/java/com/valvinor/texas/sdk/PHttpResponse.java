/*
 * Carries the HTTP status and UTF-8 body that HttpGetOrder.httpGetOrderid read.
 */
package com.valvinor.texas.sdk;

public class PHttpResponse {
	public int responseCode;
	public String responseData;
}
