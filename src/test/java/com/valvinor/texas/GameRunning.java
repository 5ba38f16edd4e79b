package com.valvinor.texas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.testin.agent.util.NetUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import servers.GameServers;

/**
 * Starts the game as the launcher does (the splash, then AppActivity 2 s later) in a new process
 * state, with the settings pointed at the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRunning {

	protected static String server;
	protected AppActivity game;
	private Thread.UncaughtExceptionHandler handlerBefore;

	@Before
	public void startGame() throws Exception {
		server = GameServers.start();
		NetUtils.crashServer = server;
		MainActivity.private_code = "0";
		Field isLogout = SdkInterfaceImpl.class.getDeclaredField("isLogout");
		isLogout.setAccessible(true);
		isLogout.set(null, false);
		handlerBefore = Thread.getDefaultUncaughtExceptionHandler();

		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		game = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		AliSdkHelper.USER_CENTER_URL = server + "/uscenter/api.php?c=aliuser&a=login&";
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
	}

	/** What the Lua function got last, as the bridge stand-in logged it, or null. */
	protected static String lastLua(String function) {
		String got = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			if (item.type == Log.INFO && item.msg.startsWith(function + " ")) {
				got = item.msg.substring(function.length() + 1);
			}
		}
		return got;
	}

	/** What the Lua function gets, waiting for it on the main thread. */
	protected static String luaGot(String function) {
		awaitMain(() -> lastLua(function) != null);
		return lastLua(function);
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	protected static void awaitMain(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10_000_000);
		}
	}
}
