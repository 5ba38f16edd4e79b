/*
 * Tests the crash handler that AppActivity installs. A crash is posted to GameServers together
 * with any report saved earlier. It is kept in ReportStorage when there is no network, when
 * reportOnlyWifi is set and the network is mobile, or when the server refuses it. Each test starts
 * from the game GameRunning launched, takes the installed handler, clears the posted reports and
 * sets an active Wi-Fi network through Robolectric's ConnectivityManager shadow.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.model.ReportItem;
import com.testin.agent.store.ReportStorage;
import com.valvinor.texas.GameRunning;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import servers.GameServers;

public class CrashHandlerTest extends GameRunning {

	private CrashHandler handler;

	@Before
	public void takeTheInstalledHandler() {
		// The cast holds because AppActivity, launched by GameRunning, installed CrashHandler as
		// the default handler.
		handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		// The process-wide handler keeps the first context it was given; each test has a new app.
		handler.context = AgentState.context;
		// Reports from an earlier test would shift the indexes that posted reads.
		GameServers.crashReports.clear();
		network(ConnectivityManager.TYPE_WIFI);
	}

	private static void network(Integer type) {
		ConnectivityManager manager = (ConnectivityManager) AgentState.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null type leaves no active network, which is how the offline case is made.
		shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void crash(String message) {
		// reported is reset before each call so that one test can handle several crashes with the
		// same handler.
		handler.reported = false;
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException(message));
	}

	/**
	 * Each posted body is a JSON array. report counts the posts in order, and item counts the
	 * entries in one post: the new crash comes first, then any saved one.
	 */
	private static JSONObject posted(int report, int item) throws Exception {
		return new JSONArray(GameServers.crashReports.get(report)).getJSONObject(item);
	}

	private static ReportItem pending() {
		return new ReportStorage(AgentState.context).loadPending();
	}

	@Test
	public void crashIsPostedWithThePendingReportWhichIsThenCleared() throws Exception {
		// Offline, nothing is posted. The next online crash posts two items, the online crash at 0
		// and the saved offline one at 1, and after that nothing is pending.
		network(null);
		crash("while offline");
		assertTrue(GameServers.crashReports.isEmpty());

		network(ConnectivityManager.TYPE_WIFI);
		crash("while online");
		assertEquals(1, GameServers.crashReports.size());
		assertEquals("submit", posted(0, 0).getString("type"));
		assertTrue(posted(0, 0).getJSONObject("data").getString("st").contains("while online"));
		assertTrue(posted(0, 1).getJSONObject("data").getString("st").contains("while offline"));
		assertNull(pending());
	}

	@Test
	public void wifiOnlyOffWifiAndRefusedReportsKeepTheCrashSaved() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		// The flag is reset in finally so that it cannot leak into later tests if the crash call
		// throws.
		AgentState.config.reportOnlyWifi = true;
		try {
			crash("on mobile");
		} finally {
			AgentState.config.reportOnlyWifi = false;
		}
		assertTrue(GameServers.crashReports.isEmpty());

		network(ConnectivityManager.TYPE_WIFI);
		// A refused post still counts as report 0, so the accepted crash is report 1. It carries
		// on mobile as its second item, while refused stays pending.
		GameServers.crashAnswer = 1;
		try {
			crash("refused");
		} finally {
			GameServers.crashAnswer = 0;
		}
		crash("accepted");
		assertTrue(posted(1, 1).getJSONObject("data").getString("st").contains("on mobile"));
		assertTrue(pending().toJson().getJSONObject("data").getString("st").contains("refused"));
	}

	@Test
	public void sendAsyncPostsAnExceptionItem() throws Exception {
		// The exception item keeps the trace in et rather than st. awaitMain idles the main looper
		// until a post arrives, for 10 s at most.
		handler.sendAsync(0, "caught trace", "");
		awaitMain(() -> !GameServers.crashReports.isEmpty());
		assertEquals("exception", posted(0, 0).getString("type"));
		assertEquals("caught trace", posted(0, 0).getJSONObject("data").getString("et"));
	}
}
