// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;

import com.testin.agent.model.ReportItem;
import com.testin.agent.store.CrashData;
import com.testin.agent.store.ReportStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashUtils {

	/** Keeps the report of crashData as the pending one, to go with the next report. */
	public static void saveCrash(Context context, CrashData crashData) {
		ReportItem item = new ReportItem();
		if (crashData.getStatus() == CrashData.STATUS_CRASH) {
			item.setType("submit");
			item.setData(buildSubmitData(crashData));
		} else {
			item.setType("exception");
			item.setData(buildExceptionData(crashData));
		}
		new ReportStorage(context).save(item);
	}

	/** A crash: its stack trace under "st". */
	public static JSONObject buildSubmitData(CrashData crashData) {
		return buildData(crashData, "st");
	}

	/** A caught exception: its stack trace under "et", as reportException sends it. */
	public static JSONObject buildExceptionData(CrashData crashData) {
		return buildData(crashData, "et");
	}

	private static JSONObject buildData(CrashData crashData, String traceKey) {
		try {
			return new JSONObject()
					.put(traceKey, crashData.getReason())
					.put("flag", crashData.getFlag())
					.put("dump", crashData.getDump())
					.put("time", crashData.getTime())
					.put("model", Build.MODEL)
					.put("os", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
