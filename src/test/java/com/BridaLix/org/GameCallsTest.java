/*
 * Robolectric tests of the calls that pass between the BridaLix activity and the game: dialogs,
 * messages from the game, device info, settings and the price table. Each test builds a fresh
 * activity with setup(). ShadowBridaLix serves the natives and adds up the coins the game is sent,
 * so the count is read before each call and only the change is checked. Each static message call
 * is followed by idleMainLooper, so that work queued on the main thread runs before the check.
 */
package com.BridaLix.org;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.cpp.ShadowBridaLix;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

	private BridaLix game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(BridaLix.class).setup().get();
	}

	/**
	 * Shows the exit alert, checks its title and returns the newest dialog, so each call clicks a
	 * fresh alert.
	 */
	private AlertDialog exitAlert() {
		game.showExitAlert();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void exitAlertConfirmEndsGameCancelKeepsIt() {
		// The negative button must leave the activity running. The positive button on a second
		// alert must finish it, as the shadow's nativeExit finishes mMain.
		exitAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(game.isFinishing());
		exitAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}

	@Test
	public void supportDialogShowsContactAndUnsetImsi() {
		game.showSupportDlg();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系客服", shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message.startsWith("电话：000-00000000\n"));
		// No IMSI is set on the test telephony service, so the message ends with the text null.
		assertTrue(message.endsWith("\nIMSI :  null"));
	}

	@Test
	public void addCoinMsgReachesGame() {
		int coins = ShadowBridaLix.coins;
		BridaLix.addCoinMsg(7);
		ShadowLooper.idleMainLooper();
		assertEquals(coins + 7, ShadowBridaLix.coins);
	}

	@Test
	public void noPayMsgShowsToast() {
		BridaLix.showNoPayMsg();
		ShadowLooper.idleMainLooper();
		assertEquals("抱歉！暂时无法支付！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openUrlMsgStartsView() {
		BridaLix.openUrlMsg("http://localhost/prize");
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/prize", intent.getDataString());
	}

	@Test
	public void stringCodeComesFromGame() {
		assertEquals("string 5", game.getStringCode(5));
	}

	@Test
	public void deviceInfoFallsBackToMacOrFails() throws Exception {
		// With no device id, device_id repeats the MAC. Once the telephony shadow holds an id,
		// that id is used. A context whose getSystemService returns null makes getDeviceInfo
		// return null.
		JSONObject info = new JSONObject(BridaLix.getDeviceInfo(game));
		assertFalse(info.getString("mac").isEmpty());
		assertEquals(info.getString("mac"), info.getString("device_id"));
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", new JSONObject(BridaLix.getDeviceInfo(game)).getString("device_id"));
		Context noServices = new ContextWrapper(game) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		};
		assertNull(BridaLix.getDeviceInfo(noServices));
	}

	@Test
	public void airModeReadsSetting() {
		// With no stored value the setting reads false; 0 reads false and 1 reads true.
		assertFalse(BridaLix.IsAirModeOn(game));
		Settings.System.putInt(game.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		assertFalse(BridaLix.IsAirModeOn(game));
		Settings.System.putInt(game.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		assertTrue(BridaLix.IsAirModeOn(game));
	}

	@Test
	public void addArrayPriceFillsFirstFreeSlotOnly() {
		// For example, {300,0,0} plus 600 fills index 1 and gives {300,600,0}, while the full
		// {300,600} ignores 900.
		game.initArrayPrice(new int[] {300, 0, 0});
		game.addArrayPrice(600);
		assertArrayEquals(new int[] {300, 600, 0}, (int[]) ReflectionHelpers.getField(game, "arrayPrice"));
		game.initArrayPrice(new int[] {300, 600});
		game.addArrayPrice(900);
		assertArrayEquals(new int[] {300, 600}, (int[]) ReflectionHelpers.getField(game, "arrayPrice"));
	}
}
