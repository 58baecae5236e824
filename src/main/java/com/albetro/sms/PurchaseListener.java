/*
 * Receives SMS purchase SDK events. Init completion clears PaymentHelper's init flag and shows the
 * reason as a toast. Billing results are mapped to success or failure on the callback that
 * PaymentHelper.pay set, using the product code stored beside it.
 */
package com.albetro.sms;

import android.util.Log;

import com.albetro.api.PaymentCallback;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class PurchaseListener implements OnSMSPurchaseListener{

	
	private final String logTag = "IAPListener";
	private String productCode; 
	private PaymentCallback callback;
	
	
	
	public void setCallback(PaymentCallback callback) {
	
		this.callback = callback;
	}

	public void setProductCode(String productCode) {
	
		this.productCode = productCode;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(logTag, "Init finish, status code = " + code);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		// Clears the flag whatever the status code is, so pay is allowed even after a failed init.
		PaymentHelper.endInit();
		PaymentHelper.showToast(result);
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {

		Log.d(logTag, "billing finish, status code = " + code);
		// Codes 1001 and 1214 count as success, but onBuyProductOK is called only when the result
		// map is non-null. Every other code calls onBuyProductFailed.
		String result = "订购结果：订购成功"; 
		
		// 视为订购成功的状态码
		if(code == 1001 || code == 1214)
		{
			if (arg1 != null) 
			{ 
				String paycode = (String) arg1.get("Paycode"); 
				if (paycode != null && paycode.trim().length() != 0){
				result += ",Paycode:" + paycode; 
				}
				String tradeID = (String) arg1.get("TradeID"); 
				if (tradeID != null && tradeID.trim().length() != 0){
				result += ",tradeid:" + tradeID;
				} 
				// Reports the product code set by PaymentHelper.pay, not the Paycode returned in
				// the map.
				String usercode = productCode;
				if (callback != null) {
					callback.onBuyProductOK(usercode);
				}
			}

		}
		else
		{
			result = "订购结果："+SMSPurchase.getReason(code);

			String usercode = productCode;
			if (callback != null) {
				callback.onBuyProductFailed(usercode);
			}

		}

		// Also clears the init flag after every billing result.
		PaymentHelper.endInit();
		Log.d(logTag, result);
	}


}
