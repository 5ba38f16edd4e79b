// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.testin.agent.model.ReportItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the reports that could not be sent, oldest first, to go with the next reports. */
public class ReportStorage {

	private static final String PENDING = "pending";

	private final SharedPreferences preferences;

	public ReportStorage(Context context) {
		preferences = context.getSharedPreferences("testin_reports", Context.MODE_PRIVATE);
	}

	private JSONArray saved() {
		try {
			return new JSONArray(preferences.getString(PENDING, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** The oldest report saved earlier, or null. */
	public ReportItem loadPending() {
		JSONObject json = saved().optJSONObject(0);
		if (json == null) {
			return null;
		}
		ReportItem item = new ReportItem();
		item.setType(json.optString("type"));
		item.setData(json.optJSONObject("data"));
		return item;
	}

	public void save(ReportItem item) {
		preferences.edit().putString(PENDING, saved().put(item.toJson()).toString()).commit();
	}

	/** The pending report (id -1, the oldest) reached the server: it is removed. */
	public void onUploaded(int id) {
		JSONArray saved = saved();
		saved.remove(0);
		preferences.edit().putString(PENDING, saved.toString()).commit();
	}

	/** The pending report (id -1) was refused: it stays for the next report. */
	public void onUploadFailed(int id) {
		Log.w("ReportStorage", "report " + id + " refused, kept for the next report");
	}
}
