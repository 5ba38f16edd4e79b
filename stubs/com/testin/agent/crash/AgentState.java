// Part of a small replacement for the Testin crash agent, which no registry serves.
// The app's context and the report settings, which the app sets before it installs CrashHandler.
package com.testin.agent.crash;

import android.content.Context;

public class AgentState {

	public static Context context;
	public static Config config = new Config();

	public static class Config {
		/** Whether reports wait for Wi-Fi. */
		public boolean reportOnlyWifi;

		public boolean isReportOnlyWifi() {
			return reportOnlyWifi;
		}
	}
}
