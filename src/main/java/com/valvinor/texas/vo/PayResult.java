/*
 * Splits the raw result on semicolons and keeps the values of the resultStatus and result parts
 * written as key={value}.
 */
package com.valvinor.texas.vo;

import android.text.TextUtils;

/**
 * Reads Alipay's result string, resultStatus={…};memo={…};result={…}. A part that is missing
 * reads as "".
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			// A part without ={ or a closing brace is skipped, so its field keeps its "" default.
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			// Drops the key, the ={ and the closing brace, so resultStatus={9000} gives 9000.
			String value = part.substring(open + 2, part.length() - 1);
			switch (part.substring(0, open)) {
			case "resultStatus":
				resultStatus = value;
				break;
			case "result":
				result = value;
				break;
			default:
				break;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
