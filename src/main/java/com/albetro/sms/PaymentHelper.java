/*
 * Wraps the SMS purchase SDK. init reads the app id and key from manifest metadata, reads an asset
 * JSON that maps product codes to SDK pay codes, and starts SDK initialization. While that runs,
 * pay only shows a wait toast. Otherwise it stores the product code and callback on the single
 * shared listener and places the order on the activity's UI thread.
 */
package com.albetro.sms;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.albetro.api.PaymentCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;

public class PaymentHelper {

	private static Context context;
	private static Activity activity;
	private static PurchaseListener listener;
	private static JSONObject payConfig;
	private static String appId;
	/**
	 * Set to true at the end of init and cleared by endInit, which the listener calls when SDK
	 * init finishes and after each billing result.
	 */
	private static boolean initInProgress;

	static SMSPurchase smsPurchase;

	public static void endInit() {
		initInProgress = false;
	}

	public static void setActivity(Activity activity) {

		PaymentHelper.activity = activity;
	}

	public static void init(Context context) {

		PaymentHelper.context = context;

		// activity is set only when the context is an Activity. showToast and pay use it, so a
		// plain Context needs setActivity first.
		if (context instanceof Activity)
			activity = (Activity) context;

		listener = new PurchaseListener();
		smsPurchase = SMSPurchase.getInstance();

		String strAppkey = null;

		// 从 ApplicationInfo 中获得我们传入的参数
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// Drops the first four characters of the appid metadata value converted to a string;
			// the app key is used whole.
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			// 获得AppID
			appId = String.valueOf(applicationInfo.metaData.get("sdk.mm.appid"))
					.substring(4);

			// 获得AppKey
			strAppkey = String.valueOf(applicationInfo.metaData
					.get("sdk.mm.appkey"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			smsPurchase.setAppInfo(appId, strAppkey, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Reads the asset in 1 KB chunks until read returns no more bytes and decodes it with
			// the platform charset. Any failure is swallowed and payConfig keeps its previous
			// value.
			InputStream is = context.getAssets().open("payconfig");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			do {
				count = is.read(buffer);
				if (count > 0) {
					baos.write(buffer, 0, count);
				}

			} while (count > 0);

			String payconfigStr = new String(baos.toByteArray());

			payConfig = new JSONObject(payconfigStr);
		}

		catch (Exception e) {

		}
		try {
			smsPurchase.smsInit(context, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Called after smsInit returns, so the flag is set even if the init callback has already
		// run.
		beginInit();

	}

	public static void showToast(final String msg) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			}
		});
	}

	public static void pay(String productCode, String userData,
			PaymentCallback callback) {

		pay(productCode, userData, null, callback);
	}

	private static void beginInit() {

		initInProgress = true;
	}

	public static void pay(final String productCode, final String orderId,
			final String orderData, final PaymentCallback callback) {

		if (initInProgress) {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "支付系统初始化还未完成，暂时不能支付",
							Toast.LENGTH_LONG).show();

				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// The listener is shared, so a second pay before the first result
						// overwrites the product code and callback that the first result will
						// report.
						listener.setProductCode(productCode);
						listener.setCallback(callback);
						// optString returns an empty string for a product code missing from the
						// config.
						String payCode = payConfig.optString(productCode);

						smsPurchase.smsOrder(context, payCode, listener);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}
}
