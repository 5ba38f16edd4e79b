package com.valvinor.texas.sdk;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpGetOrder {

	/**
	 * GETs the url and gives the status code and the body; throws when the request can't be made.
	 */
	public static PHttpResponse httpGetOrderid(String url) throws IOException {
		HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
		PHttpResponse response = new PHttpResponse();
		response.responseCode = httpResponse.getStatusLine().getStatusCode();
		response.responseData = httpResponse.getEntity() == null ? ""
				: EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		return response;
	}
}
