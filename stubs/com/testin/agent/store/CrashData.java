// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent.store;

import com.testin.agent.util.AgentUtils;

/** What one report says: its status (10 a crash, 11 a caught exception), flag, reason and dump. */
public class CrashData {

	public static final int STATUS_CRASH = 10;
	public static final int STATUS_EXCEPTION = 11;

	private final int status;
	private final int flag;
	private final String reason;
	private final String dump;
	private final long time = AgentUtils.timestamp(null);

	public CrashData(int status, int flag, String reason, String dump) {
		this.status = status;
		this.flag = flag;
		this.reason = reason;
		this.dump = dump;
	}

	public int getStatus() {
		return status;
	}

	public int getFlag() {
		return flag;
	}

	public String getReason() {
		return reason;
	}

	public String getDump() {
		return dump;
	}

	public long getTime() {
		return time;
	}
}
