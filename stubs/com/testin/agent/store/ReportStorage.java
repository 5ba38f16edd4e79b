// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.testin.agent.model.ReportItem;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the one pending report, the last that could not be sent, for the next report. */
public class ReportStorage {

	private static final String PENDING = "pending";

	private final SharedPreferences preferences;

	public ReportStorage(Context context) {
		preferences = context.getSharedPreferences("testin_reports", Context.MODE_PRIVATE);
	}

	/** The report saved earlier, or null. */
	public ReportItem loadPending() {
		String saved = preferences.getString(PENDING, null);
		if (saved == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(saved);
			ReportItem item = new ReportItem();
			item.setType(json.getString("type"));
			item.setData(json.getJSONObject("data"));
			return item;
		} catch (JSONException e) {
			return null;
		}
	}

	public void save(ReportItem item) {
		preferences.edit().putString(PENDING, item.toJson().toString()).commit();
	}

	/** The pending report (id -1) reached the server: it is removed. */
	public void onUploaded(int id) {
		preferences.edit().remove(PENDING).commit();
	}

	/** The pending report (id -1) was refused: it stays for the next report. */
	public void onUploadFailed(int id) {
		Log.w("ReportStorage", "report " + id + " refused, kept for the next report");
	}
}
