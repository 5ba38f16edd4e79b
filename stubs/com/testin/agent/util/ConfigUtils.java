// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.util;

import android.content.Context;

public class ConfigUtils {

	/** How long a report may take to send, in milliseconds. */
	public static int timeoutMs = 30000;

	public static int getTimeout(Context context) {
		return timeoutMs;
	}
}
