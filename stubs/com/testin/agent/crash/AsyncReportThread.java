// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.crash;

import com.testin.agent.store.CrashData;

/** Reports a caught exception (status 11) while the app goes on. */
public class AsyncReportThread extends ReportThread {

	public AsyncReportThread(CrashHandler handler, int flag, String reason, String dump) {
		super(handler, CrashData.STATUS_EXCEPTION, flag, reason, dump);
	}
}
