// Stand-in for the carrier's SMS billing SDK, which no registry serves. It sends no SMS: each
// result is posted to the main looper later, and orders are unpaid unless a test's own call
// to setBillingCode says otherwise.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class SMSPurchase {

	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 101;
	public static final int BILLING_OK = 1001;
	public static final int BILLING_UNPAID = 401;
	public static final int BILLING_NO_PAYCODE = 402;

	private static final SMSPurchase instance = new SMSPurchase();
	private static int billingCode = BILLING_UNPAID;
	private static int tradeCount;

	private String appId;
	private String appKey;

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** For tests only: the code that later orders report. */
	public static void setBillingCode(int code) {
		billingCode = code;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "缺少应用信息";
		case BILLING_OK:
			return "订购成功";
		case BILLING_UNPAID:
			return "未付费";
		case BILLING_NO_PAYCODE:
			return "计费代码无效";
		default:
			return "错误码 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey, int type) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		final int code = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? INIT_NO_APP_INFO : INIT_OK;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener) {
		final int code = TextUtils.isEmpty(payCode) ? BILLING_NO_PAYCODE : billingCode;
		final HashMap<String, String> result = new HashMap<String, String>();
		if (code == BILLING_OK || code == 1214) {
			result.put("Paycode", payCode);
			result.put("TradeID", "T" + (++tradeCount));
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
