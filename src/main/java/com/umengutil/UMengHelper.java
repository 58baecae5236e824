/*
 * Static front for MobclickAgent analytics. init stores one context that the three payment event
 * methods reuse, so init must run before any of them. The lifecycle methods take their own context
 * instead.
 */
package com.umengutil;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMengHelper {

	private static Context context;

	public static void init(Context context) {
		UMengHelper.context = context;
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void requestPay(String code) {
		MobclickAgent.onEvent(context, "pay_request", code);
	}

	public static void payDone(String code) {
		MobclickAgent.onEvent(context, "pay_done", code);
	}

	public static void payFail(String code) {
		MobclickAgent.onEvent(context, "pay_fail", code);
	}
}
