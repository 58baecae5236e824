/*
 * Robolectric tests of SMS purchases made through BridaLix and PaymentHelper. SMSPurchase reports
 * orders as unpaid unless setBillingCode says otherwise. That code is static, so the After hook
 * restores it. The events helper rebuilds the analytics trail from MobclickAgent's log lines, and
 * the tests compare it to check which pay events went out and with which pay code.
 */
package com.BridaLix.org;

import static org.junit.Assert.*;

import com.albetro.sms.PaymentHelper;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.cpp.ShadowBridaLix;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@After
	public void unpaid() {
		SMSPurchase.setBillingCode(SMSPurchase.BILLING_UNPAID);
	}

	private static String events() {
		StringBuilder events = new StringBuilder();
		// Keeps only onEvent lines and strips their eight-character prefix, so a trail reads like
		// "pay_request 005;pay_done 005;".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			if (item.msg.startsWith("onEvent "))
				events.append(item.msg.substring(8)).append(';');
		return events.toString();
	}

	@Test
	public void startShowsInitSuccess() {
		Robolectric.buildActivity(BridaLix.class).setup();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyBeforeInitOrdersNothing() {
		SMSPurchase.setBillingCode(SMSPurchase.BILLING_OK);
		// Only create() runs and nothing is idled before payIAP(2), so billing init has not
		// reported. The purchase is refused, yet pay_request 004 is still logged and no coins
		// arrive.
		BridaLix game = Robolectric.buildActivity(BridaLix.class).create().get();
		int coins = ShadowBridaLix.coins;
		game.payIAP(2);
		assertEquals("支付系统初始化还未完成，暂时不能支付", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		assertEquals("pay_request 004;", events());
		assertEquals(coins, ShadowBridaLix.coins);
	}

	@Test
	public void paidBuyAddsCoins() {
		BridaLix game = Robolectric.buildActivity(BridaLix.class).setup().get();
		SMSPurchase.setBillingCode(SMSPurchase.BILLING_OK);
		int coins = ShadowBridaLix.coins;
		game.payIAP(3);
		ShadowLooper.idleMainLooper();
		assertEquals(coins + 3, ShadowBridaLix.coins);
		assertEquals("pay_request 005;pay_done 005;", events());
	}

	@Test
	public void unpaidBuyOrUnknownProductFails() {
		BridaLix game = Robolectric.buildActivity(BridaLix.class).setup().get();
		int coins = ShadowBridaLix.coins;
		// Under the default unpaid code, payIAP(4) fails as 006. Then pay code 009 fails even with
		// billing set to OK, and neither attempt adds coins.
		game.payIAP(4);
		ShadowLooper.idleMainLooper();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		SMSPurchase.setBillingCode(SMSPurchase.BILLING_OK);
		ShadowToast.reset();
		PaymentHelper.pay("009", null, game);
		ShadowLooper.idleMainLooper();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(coins, ShadowBridaLix.coins);
		assertEquals("pay_request 006;pay_fail 006;pay_fail 009;", events());
	}
}
