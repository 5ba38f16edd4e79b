/*
 * Tests the splash MainActivity and the game screen. The splash registers SdkInterfaceImpl, keeps
 * the screen on and starts AppActivity 2 s after resume, and a pause cancels that start.
 * AppActivity initialises the SDK and forwards its lifecycle. A private-room link keeps its code
 * for the running game. Time moves only when idle advances the main looper's clock, so every delay
 * is checked to the millisecond.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.testin.agent.crash.AgentState;
import com.testin.agent.crash.CrashHandler;
import com.valvinor.texas.interfaces.SDKInterface;
import com.valvinor.texas.manager.SDKInterfaceManager;
import com.valvinor.texas.sdk.ValvinorThirdSdk;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends GameRunning {

	/**
	 * Advances the main looper's clock by millis and runs every task that falls due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
	}

	@Test
	public void launchShowsTheSplashThenOpensTheGameAfterTwoSeconds() {
		// With create, start and resume the wait begins at resume. At 1999 ms nothing has started;
		// 1 ms more opens AppActivity and finishes the splash.
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		assertTrue(shadowOf(splash).getContentView() instanceof FrameLayout);
		assertTrue((splash.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(SDKInterfaceManager.getInterfaceImpl() instanceof SdkInterfaceImpl);

		idle(1999);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(1);
		assertEquals(AppActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pauseCancelsTheStartAndResumeStartsTheTwoSecondsAgain() {
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		// Paused at 1000 ms, nothing starts in the next 5000. After resume the full 2000 ms runs
		// again, not the 1000 that were left.
		idle(1000);
		splash.pause();
		idle(5000);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.resume();
		idle(1999);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		idle(1);
		assertEquals(AppActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameScreenInitialisesTheSdkAndInstallsTheCrashHandler() {
		// game is the screen the splash opened in GameRunning, so these checks cover what its
		// onCreate set up.
		assertSame(game, AppActivity.context);
		assertSame(game, ValvinorThirdSdk.ContextActivity);
		assertTrue(AliShareSdkHelper.getInstance().api != null);
		assertSame(game.getApplicationContext(), AgentState.context);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void gameScreenHandsItsLifecycleToTheSdk() {
		List<String> calls = new ArrayList<>();
		// A proxy replaces SdkInterfaceImpl and records each method name. add returns true, so the
		// handler returns null either way, which suits the void methods called here.
		SDKInterfaceManager.setInterfaceImpl((SDKInterface) Proxy.newProxyInstance(
				SDKInterface.class.getClassLoader(), new Class<?>[] { SDKInterface.class },
				(proxy, method, args) -> calls.add(method.getName()) ? null : null));
		ActivityController<AppActivity> screen = Robolectric.buildActivity(AppActivity.class).setup();
		Intent request = new Intent(Intent.ACTION_PICK);
		// receiveResult delivers onActivityResult for request code 3, which AppActivity forwards
		// as activityResultHandler.
		screen.get().startActivityForResult(request, 3);
		shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
		screen.newIntent(new Intent());
		screen.pause().stop().destroy();
		// The expected order is Android's callback order, with newIntent and the result falling
		// between resume and pause.
		assertEquals(Arrays.asList("initInterface", "onStart", "onResume", "activityResultHandler",
				"onSNewIntent", "onPause", "onStop", "onDestroy"), calls);
	}

	@Test
	public void privateRoomLinkKeepsTheCodeAndTellsTheRunningGame() {
		Intent open = link("valvinor://com.valvinor.texas/privateroomali?d=123");
		// The manifest resolves the link to MainActivity.
		assertEquals(MainActivity.class.getName(),
				game.getPackageManager().resolveActivity(open, 0).activityInfo.name);

		Robolectric.buildActivity(MainActivity.class, open).setup();
		// The running game's Lua event gets an empty argument. The first check returns 123, and
		// after that the code reads 0.
		assertEquals("", luaGot("ali_private_code_event"));
		assertEquals("123", SdkInterfaceImpl.check_ali_private_room());
		assertEquals("0", SdkInterfaceImpl.check_ali_private_room());
	}

	@Test
	public void otherLinksLeaveNoCode() {
		// Both a different path and a different host leave the code at 0 and send no Lua event.
		for (String other : new String[] { "valvinor://com.valvinor.texas/otherroom?d=5",
				"valvinor://other.host/privateroomali?d=5" }) {
			Robolectric.buildActivity(MainActivity.class, link(other)).setup();
			assertEquals("0", SdkInterfaceImpl.check_ali_private_room());
		}
		assertNull(lastLua("ali_private_code_event"));
	}
}
