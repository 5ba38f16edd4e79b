// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentState;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AgentUtils {

	/** Whether the app's active network is Wi-Fi. */
	public static boolean isWifi() {
		NetworkInfo network = NetUtils.activeNetwork(AgentState.context);
		return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The given time, or now when it is null, in milliseconds. */
	public static long timestamp(Long time) {
		return time == null ? System.currentTimeMillis() : time;
	}

	public static String stackTraceOf(Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		return trace.toString();
	}
}
