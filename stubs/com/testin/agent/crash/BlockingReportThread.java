// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.crash;

import com.testin.agent.store.CrashData;

/** Reports a crash (status 10) while the crashing thread waits. */
public class BlockingReportThread extends ReportThread {

	public BlockingReportThread(CrashHandler handler, int flag, String reason, String dump) {
		super(handler, CrashData.STATUS_CRASH, flag, reason, dump);
	}
}
