/*
 * Resolves an intent through the package manager and builds the activity that answers it. It then
 * advances the main looper 2 s and builds the activity that the first one started. The crash
 * server and the user center point at GameServers. The printout names both activities, whether the
 * splash finished, and the private room code.
 */
package com.valvinor.texas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.testin.agent.util.NetUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import servers.GameServers;

/**
 * The README's start: opens the app as the launcher does, or as the link in -Dlink does, runs past
 * the 2 s splash and prints which activity then runs, with the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Sends every log call to the console, so the app's log prints with the result.
		ShadowLog.stream = System.out;
		String server = GameServers.start();
		NetUtils.crashServer = server;
		String link = System.getProperty("link", "");
		Intent intent = link.isEmpty()
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		// setPackage limits resolution to this app's own activities.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		Activity opened = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class),
				intent).setup().get();
		System.out.println("opened: " + target.name);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(opened).getNextStartedActivity();
		// Robolectric only records a started intent, so the next activity is built from it by
		// class name.
		Activity running = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		AliSdkHelper.USER_CENTER_URL = server + "/uscenter/api.php?c=aliuser&a=login&";
		System.out.println("running after the splash: " + running.getClass().getName()
				+ "; splash finished: " + opened.isFinishing()
				+ "; private room code: " + SdkInterfaceImpl.check_ali_private_room());
	}
}
