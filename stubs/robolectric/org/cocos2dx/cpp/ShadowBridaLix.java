// Stand-in for the native library "cocos2dcpp" (the game itself, C++ on the engine), which can't
// be had: a Robolectric shadow of BridaLix that serves its natives and keeps what the game is sent.
package org.cocos2dx.cpp;

import android.app.Activity;

import com.BridaLix.org.BridaLix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(BridaLix.class)
public class ShadowBridaLix extends ShadowActivity {

	public static String packageName;
	public static String versionName;
	public static int versionCode;
	public static String appName;
	public static int payType;
	public static int[] payNo;
	public static int[] prices;
	public static int coins;

	@Implementation
	protected static void nativePayType(int type) {
		payType = type;
	}

	@Implementation
	protected static void nativePayNo(int payTelNo, int payCmccNo, int payUniNo) {
		payNo = new int[] {payTelNo, payCmccNo, payUniNo};
	}

	@Implementation
	protected static void nativeInitPayPrice(int[] arrayPrice) {
		prices = arrayPrice.clone();
	}

	@Implementation
	protected static void nativeAddCoin(int coin) {
		coins += coin;
	}

	@Implementation
	protected static String nativeGetString(int iParam) {
		return "string " + iParam;
	}

	@Implementation
	protected static void nativeExit() {
		Activity main = ReflectionHelpers.getStaticField(BridaLix.class, "mMain");
		main.finish();
	}

	@Implementation
	protected static void nativeGetPackageInfo(String name, String version, int code, String label) {
		packageName = name;
		versionName = version;
		versionCode = code;
		appName = label;
	}
}
