// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.crash;

import com.testin.agent.store.CrashData;

/** Builds the CrashData of one report and hands it to the handler's sendReport. */
class ReportThread extends Thread {

	private final CrashHandler handler;
	private final CrashData crashData;

	ReportThread(CrashHandler handler, int status, int flag, String reason, String dump) {
		this.handler = handler;
		crashData = new CrashData(status, flag, reason, dump);
	}

	@Override
	public void run() {
		handler.sendReport(crashData);
	}
}
