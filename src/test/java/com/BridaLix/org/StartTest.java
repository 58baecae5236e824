/*
 * Robolectric tests of start-up. After setup the activity is stored as BridaLix.mMain, and
 * ShadowBridaLix holds the package details, pay type, three pay numbers and price table it was
 * sent. The content view is the engine's GL view. A second test checks that each resume and pause
 * reaches the analytics log in lifecycle order.
 */
package com.BridaLix.org;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.cocos2dx.cpp.ShadowBridaLix;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startSendsPackageInfoAndPayTable() {
		BridaLix game = Robolectric.buildActivity(BridaLix.class).setup().get();
		assertSame(game, BridaLix.mMain);
		assertEquals("com.BridaLix.org", ShadowBridaLix.packageName);
		assertEquals("1.0", ShadowBridaLix.versionName);
		assertEquals(1, ShadowBridaLix.versionCode);
		assertEquals("BridaLix", ShadowBridaLix.appName);
		assertEquals(2, ShadowBridaLix.payType);
		assertArrayEquals(new int[] {2, 1, 2}, ShadowBridaLix.payNo);
		assertArrayEquals(new int[] {300, 600, 1000, 1500, 3000}, ShadowBridaLix.prices);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void lifecycleReachesAnalytics() {
		ActivityController<BridaLix> controller = Robolectric.buildActivity(BridaLix.class).setup();
		controller.pause().resume();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			calls.append(item.msg).append(';');
		// setup() already resumes once, so pause().resume() yields three entries.
		assertEquals("onResume BridaLix;onPause BridaLix;onResume BridaLix;", calls.toString());
	}
}
