/*
 * Tests the toast that each Alipay pay status shows. PayTask's status is set per test and reset to
 * 6001 afterwards, so a status set here cannot leak into another test.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameRunning {

	@After
	public void unpaidAgain() {
		PayTask.setResultStatusForTest("6001");
	}

	/**
	 * Counts toasts first, so the wait ends only on a toast shown after the pay call, not on an
	 * older one.
	 */
	private static String toastAfter(Runnable pay) {
		int shown = ShadowToast.shownToastCount();
		pay.run();
		awaitMain(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void unpaidOrderShowsFailure() {
		// Status 6001 gives the failure toast through aliPayHandle. 9000 and 8000 each give their
		// own toast through pay.
		assertEquals("支付失败", toastAfter(() -> SdkInterfaceImpl.aliPayHandle("out_trade_no=\"1\"")));
	}

	@Test
	public void paidAndPendingOrdersShowTheirToasts() {
		PayTask.setResultStatusForTest("9000");
		assertEquals("支付成功", toastAfter(() -> SdkInterfaceImpl.pay("out_trade_no=\"2\"")));
		PayTask.setResultStatusForTest("8000");
		assertEquals("支付结果确认中", toastAfter(() -> SdkInterfaceImpl.pay("out_trade_no=\"3\"")));
	}
}
