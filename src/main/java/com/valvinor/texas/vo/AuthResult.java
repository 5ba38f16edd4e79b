package com.valvinor.texas.vo;

/**
 * Reads Alipay's auth result: the status, and the auth_code inside its result, whose pairs are
 * joined by &.
 */
public class AuthResult {
	private final String resultStatus;
	private String authCode;

	public AuthResult(String rawResult) {
		PayResult parts = new PayResult(rawResult);
		resultStatus = parts.getResultStatus();
		for (String pair : parts.getResult().split("&")) {
			if (pair.startsWith("auth_code=")) {
				authCode = pair.substring("auth_code=".length()).replace("\"", "");
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getAuthCode() {
		return authCode;
	}
}
