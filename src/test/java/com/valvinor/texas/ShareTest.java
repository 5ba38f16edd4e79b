/*
 * Tests sharing a room link to Alipay and the share result screen. share_to_friends starts an
 * intent to the Alipay package carrying the title, description, page URL and the icon asset's
 * bytes as thumbnail. It starts nothing when Alipay, its share activity or the icon is missing.
 * ShareEntryActivity shows a toast for the error code in its intent and finishes.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.share.sdk.openapi.IAPApi;
import com.garlelio.texas.ali.apshare.ShareEntryActivity;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameRunning {

	private static final String ICON = "share_icon.png";

	/**
	 * Installs a package under Alipay's name. withShare also adds an activity that answers
	 * ACTION_SHARE, which a share needs in order to start.
	 */
	private void installAlipay(boolean withShare) throws Exception {
		ShadowPackageManager packages = shadowOf(game.getPackageManager());
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = IAPApi.ALIPAY_PACKAGE;
		packages.installPackage(alipay);
		if (withShare) {
			ComponentName share = new ComponentName(IAPApi.ALIPAY_PACKAGE, "ShareActivity");
			packages.addActivityIfNotPresent(share);
			packages.addIntentFilterForActivity(share, new IntentFilter(IAPApi.ACTION_SHARE));
		}
	}

	/**
	 * Runs the work queued on the main looper before reading the started intent; null means
	 * nothing was started.
	 */
	private Intent shared(String icon) {
		SdkInterfaceImpl.share_to_friends("http://texas.example/room", "Room 7", "Come and play", icon);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void shareSendsTheWebPageToAlipay() throws Exception {
		installAlipay(true);
		Intent sent = shared(ICON);
		assertEquals(IAPApi.ALIPAY_PACKAGE, sent.getPackage());
		assertEquals("Room 7", sent.getStringExtra(IAPApi.EXTRA_TITLE));
		assertEquals("Come and play", sent.getStringExtra(IAPApi.EXTRA_DESCRIPTION));
		assertEquals("http://texas.example/room", sent.getStringExtra(IAPApi.EXTRA_WEBPAGE_URL));
		try (InputStream icon = game.getAssets().open(ICON)) {
			// The thumbnail must be the asset's bytes, unchanged.
			assertArrayEquals(icon.readAllBytes(), sent.getByteArrayExtra(IAPApi.EXTRA_THUMB_DATA));
		}
	}

	@Test
	public void shareWithoutAlipayItsShareOrTheIconSendsNothing() throws Exception {
		// Three failing setups in turn: no Alipay, then Alipay without a share activity, then
		// Alipay with one but an icon that does not exist.
		assertNull(shared(ICON));
		installAlipay(false);
		assertNull(shared(ICON));
		installAlipay(true);
		assertNull(shared("missing.png"));
	}

	private static Intent result(int errCode) {
		return new Intent().putExtra(IAPApi.EXTRA_ERR_CODE, errCode);
	}

	@Test
	public void shareResultShowsItsToastAndFinishes() {
		ActivityController<ShareEntryActivity> entry =
				Robolectric.buildActivity(ShareEntryActivity.class, result(0)).setup();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.get().isFinishing());
		// A later intent to the same entry screen shows the toast for -2.
		entry.newIntent(result(-2));
		assertEquals("取消发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachShareErrorHasItsToast() {
		// Codes and toasts pair by index. create alone is enough for the toast to show.
		int[] codes = { -3, -4, 7 };
		String[] toasts = { "发送失败", "权限验证失败", "未知错误" };
		for (int i = 0; i < codes.length; i++) {
			Robolectric.buildActivity(ShareEntryActivity.class, result(codes[i])).create();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
