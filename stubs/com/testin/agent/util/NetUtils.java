// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	/** The crash server's address; runs and tests point it at the server stand-in. */
	public static String crashServer = "https://crash.example";

	public static boolean isNetworkAvailable(Context context) {
		return activeNetwork(context) != null;
	}

	public static String buildUrl(String path) {
		return crashServer + path;
	}

	/** The connected active network, or null. */
	static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected() ? network : null;
	}
}
