// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One report as the crash server takes it: {"type": …, "data": {…}}. */
public class ReportItem {

	private String type;
	private JSONObject data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public JSONObject toJson() {
		try {
			return new JSONObject().put("type", type).put("data", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
