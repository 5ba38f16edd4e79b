// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.crash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpSender {

	/** POSTs body as the given report type; returns the answer's body, "" when there is none. */
	public static String post(String url, String body, String type, int timeoutMs) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url + "?type=" + type).openConnection();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}
}
