/*
 * Catches uncaught exceptions, uploads a crash report, then passes the crash on. uncaughtException
 * calls sendBlocking, which starts a report thread and spins until the shared volatile reported
 * flag turns true. sendReport sets that flag after posting the crash, together with any stored
 * pending report, or after saving the crash locally.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.model.ReportItem;
import com.testin.agent.store.CrashData;
import com.testin.agent.store.ReportStorage;
import com.testin.agent.util.AgentUtils;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.CrashUtils;
import com.testin.agent.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * When set, this runs after a crash instead of defaultHandler, following a 2-second pause.
	 */
	public static TestinUncaughtExceptionHandler testinHandler;
	
	private static CrashHandler instance;

	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Volatile because the thread running sendReport writes it while sendBlocking polls it on the
	 * crashing thread. Once it is true, any later uncaught exception kills the process at once.
	 */
	volatile boolean reported = false;
	boolean sendDisabled = false;

	private CrashHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Keeps the context from the first call only; later calls return the same instance and ignore
	 * their argument.
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}

		return instance;
	}

	void sendReport(final CrashData crashData) {
		ReportItem crashReport = new ReportItem();
		ReportStorage storage = new ReportStorage(context);

		ReportItem pendingReport = storage.loadPending();

		// When offline, or Wi-Fi-only without Wi-Fi, the crash is stored for later and the pending
		// report is left untouched.
		if (!NetUtils.isNetworkAvailable(context)) {
			CrashUtils.saveCrash(context, crashData);

			reported = true;
			return;
		}

		if (!AgentUtils.isWifi() && AgentState.config.isReportOnlyWifi()) {
			CrashUtils.saveCrash(context, crashData);

			reported = true;
			return;
		}

		int crashStatus = crashData.getStatus();

		// Any other status leaves crashReport without a type or data, yet it is still posted.
		switch (crashStatus) {
		case CrashData.STATUS_CRASH:
			crashReport.setType("submit");
			crashReport.setData(CrashUtils.buildSubmitData(crashData));
			break;
		case CrashData.STATUS_EXCEPTION:
			crashReport.setType("exception");
			crashReport.setData(CrashUtils.buildExceptionData(crashData));
			break;
		default:
			break;
		}

		JSONArray postData = new JSONArray();

		// The new crash goes first in the array and the pending report second.
		postData.put(crashReport.toJson());

		if (pendingReport != null) {
			postData.put(pendingReport.toJson());
		}

		String result = "";
		try {
			AgentUtils.timestamp(null);

			result = HttpSender.post(NetUtils.buildUrl("/cpi/crash"), postData.toString(), "submore", ConfigUtils.getTimeout(context));
			// An empty reply counts as a failure; the finally block still sets reported on this
			// return.
			if (TextUtils.isEmpty(result)) {
				CrashUtils.saveCrash(context, crashData);

				return;
			}

			JSONObject answer = new JSONObject(result);
			int en = answer.getInt("en");
			switch (en) {
			// An "en" of 0 means the upload was accepted, so the pending report is marked
			// uploaded. Any other value saves the crash again and marks the pending upload failed.
			case 0:
				if (pendingReport != null) {
					storage.onUploaded(-1);
				}
				break;
			default:
				CrashUtils.saveCrash(context, crashData);

				if (pendingReport != null) {
					storage.onUploadFailed(-1);
				}

				break;
			}

		} catch (Exception e) {
			CrashUtils.saveCrash(context, crashData);

			reportException(e);

			return;
		} finally {
			reported = true;
		}
	}

	/**
	 * Swallows every exception so it can be called from catch blocks. It sends only the stack
	 * trace under "et", follows the same Wi-Fi rule as sendReport and uses a fixed 30-second
	 * timeout.
	 */
	public static void reportException(Exception e) {
		try {
			if (AgentUtils.isWifi() || !AgentState.config.isReportOnlyWifi()) {
				JSONObject obj = new JSONObject();

				obj.put("et", AgentUtils.stackTraceOf(e));

				if (NetUtils.isNetworkAvailable(AgentState.context)) {
					HttpSender.post(NetUtils.buildUrl("/cpi/crash"), obj.toString(), "sdkcatch", 30000);
				}
			}
		} catch (Exception ex) {
			return;
		}
	}

	public void sendBlocking(int crash, String crashReason, String crashDump) {
		if (context == null) {
			CrashHandler.reportException(new Exception("mContext is null"));
		} else {
			AgentUtils.timestamp(null);

			BlockingReportThread reportThread = new BlockingReportThread(this, crash, crashReason, crashDump);

			reportThread.start();

			// Wait until the report thread has finished
			while (!reported) {
				try {
					Thread.sleep(1);
				} catch (Exception ex) {
					CrashHandler.reportException(ex);
				}
			}
		}
	}

	/**
	 * Unlike sendBlocking, this returns at once and also honours sendDisabled.
	 */
	public void sendAsync(int flag, String crashReason, String crashDump) {
		if (context == null || sendDisabled) {
			return;
		}

		AgentUtils.timestamp(null);

		AsyncReportThread reportThread = new AsyncReportThread(this, flag, crashReason, crashDump);

		reportThread.start();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// A second uncaught exception after a report kills the process without reporting again.
		if (reported) {

			android.os.Process.killProcess(android.os.Process.myPid());

		} else {
			String crashReason = AgentUtils.stackTraceOf(e);
			String crashDump = "";

			sendBlocking(0, crashReason, crashDump);

		}

		if (testinHandler != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {
				CrashHandler.reportException(ex);
			}

			testinHandler.testinUncaughtException();

		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);

		}
	}
}
