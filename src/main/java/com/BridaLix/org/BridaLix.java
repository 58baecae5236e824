/*
 * Runs a Cocos2d-x game activity and links its native code to Android services, analytics and SMS
 * payment. Static xxxMsg methods can be called from any thread: each posts a numbered message to
 * the static handler, which then calls the matching instance method on mMain. onCreate stores the
 * activity in mMain, sends package info to native code, then sends the pay type, pay numbers and
 * price list before it initializes the analytics and payment helpers. payIAP stores the item index
 * and builds a product code for PaymentHelper, and the purchase result comes back through the
 * PaymentCallback methods.
 */
package com.BridaLix.org;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.albetro.api.PaymentCallback;
import com.albetro.sms.PaymentHelper;
import com.umengutil.UMengHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BridaLix extends Cocos2dxActivity implements PaymentCallback {
	
	static final String TAG = "BridaLix";
	
	static {
		// Loads the native library in the static initializer so every native method below can
		// resolve before its first call.
		System.loadLibrary("cocos2dcpp");
	}
	
	static int param = 0 ;
	
	public static String mProvidersID = null;
	
	public static String IMSI = null;
	
	public static int ProjectId;

	public static final int PAY_TYPE_MMSMS              = 2;              	// MM短信计费
	public static final int PAY_TYPE_MMSMS_CRACK    = 3 ;           	// MM短信破解计费
	private static final int PAYNO_TEL                  = 0;
	private static final int PAYNO_CMCC=1;
	private static final int PAYNO_UNI=2;
	public int mPayType ;
	

	
	private static int mRecordPrice=0;
	/**
	 * Starts with six zero slots, but initArrayPrice replaces it with a copy sized to its input,
	 * so after initGamePay it holds five prices.
	 */
	private int[] arrayPrice = new int[6];
	
	
	final void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		
	}
	
	public int getPayType()
	{
		return mPayType;
	}
	
	void setPayType(int payType)
	{
		mPayType = payType;
	}
	
	/**
	 * Passes the value to native code unchanged; onBuyProductOK passes the index that payIAP
	 * stored, not a coin amount.
	 */
	public void addCoin(int coin)
	{
		nativeAddCoin(coin);
	}
	
	void createHandler()
	{
		
	}
	
		public void autoRepeat()
		{
		}
	
	
	/**
	 * Can be called from any thread; the handler opens the URL on its own looper through
	 * mMain.openUrl.
	 */
	public static void openUrlMsg(String url)
	{
		
		Message msgObj = new Message();
		msgObj.what = 5;
		msgObj.obj = url;
		mHandler.sendMessage(msgObj);
	}
	
	/**
	 * Uses ACTION_VIEW with the parsed URI; startActivity throws ActivityNotFoundException when no
	 * app can handle it.
	 */
	final void openUrl(String url)
	{
		Intent in = new Intent();
		in.setAction(Intent.ACTION_VIEW);
		in.setData(Uri.parse(url));
		startActivity(in);
	}
	
	/**
	 * Created at class load, so it is bound to the looper of the loading thread. what = 1 adds
	 * coins, 4 shows a toast, 5 opens a URL and 6 shows a web prize; every other code is dropped.
	 */
	private static Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{ 
			
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			// HANDLER_MSG_ADDCOIN is 1; arg1 carries the amount set by addCoinMsg.
			case HANDLER_MSG_ADDCOIN:
				mMain.addCoin(msg.arg1);
				break;
			// Codes 2, 3, 7, 8 and 9 are accepted and ignored, the same as any unlisted code.
			case 2:
				break;
			case 3:
				break;
			case 4:
				mMain.showToast((String)msg.obj);
				break;
			case 5:
				mMain.openUrl((String)msg.obj);
				break;
			case 6:
				mMain.showWebPrize(msg.arg1, msg.arg2);
				break;
			case 7 : 
				break;
			case 8:
				break;
			case 9:
				break;
			}
		}
		
	};
	
	
	
    static BridaLix mMain = null;
	
    private void showWebPrize(int clientIndex, int idx)
    {
    }
	
    /**
     * Packs clientIndex into arg1 and idx into arg2, which the handler passes back to showWebPrize
     * in the same order.
     */
    public static void showWebPrizeMsg(int clientIndex, int idx)
    {
        Message msgObj = new Message();
        msgObj.what = 6;
        msgObj.arg1 = clientIndex;
        msgObj.arg2 = idx;
        mHandler.sendMessage(msgObj);
    }
	
	public static void addCoinMsg(int num)
	{
		Message msgObj = new  Message();
		msgObj.what = HANDLER_MSG_ADDCOIN;
		msgObj.arg1 = num;
		mHandler.sendMessage(msgObj);
		
	}
	
	public String getStringCode(int iParam)
	{
		return nativeGetString(iParam);
	}
	
	/////////////////////////////////////获取用户设备信息////////////////////////////////////
	public static String getDeviceInfo(Context context)
	{
		// Builds a JSON object with "mac" and "device_id" keys. Any exception, such as a
		// SecurityException when a permission is missing, is printed and the method returns null.
		try
		{
			org.json.JSONObject json = new org.json.JSONObject();

			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			android.net.wifi.WifiInfo info = wifi.getConnectionInfo();

			String device_id = tm.getDeviceId();

			String mac = info.getMacAddress();
			json.put("mac", mac);

			// When the device id is empty it falls back to the Wi-Fi MAC, and when that is also
			// empty, to Settings.Secure.ANDROID_ID.
			if (TextUtils.isEmpty(device_id))
			{
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id))
			{
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Reads the system airplane-mode setting, with 0 as the default, so a missing value counts as
	 * off.
	 */
	public static boolean IsAirModeOn(Context mCtx) 
	{
		return Settings.System.getInt(mCtx.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	public static native void nativeWebPrizeSuccess();
	
    private  native static void nativePayType(int payType);
	private  native static void nativePayNo(int payTelNo, int payCmccNo, int payUniNo);
	private  native static void nativeInitPayPrice(int[] arrayPrice);
	private  native static void nativeAddCoin(int coin);
	private native static String nativeGetString(int iParam);
	private native static void nativeExit();
	private native static void nativeGetPackageInfo(String packageName, String versionName, int versionCode, String size);
	
	private void initGamePay()
	{
		
		int payStyle = getPayTypeFromParams();
		nativePayType(payStyle);                           // 支付方式
		// The first argument is the pay type (2 from getPayTypeFromParams), not PAYNO_TEL; the
		// other two are the constants 1 and 2.
		nativePayNo(payStyle, PAYNO_CMCC, PAYNO_UNI);
		// After this call arrayPrice has length 5, so payIAP accepts type 0 to 4.
		initArrayPrice(new int[] {300, 600, 1000, 1500, 3000});
		nativeInitPayPrice(arrayPrice);
		
		UMengHelper.init(this);
		PaymentHelper.init(this);
	}
	
	
	/**
	 * Sets mMain before anything else so the static handler can reach this activity; handler
	 * messages 1, 4, 5 and 6 dereference mMain. Package info is sent to native code before the
	 * payment setup.
	 */
	@Override
	protected  void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		 
		 mMain = this;
		 
		 getPackageInfo();
		 initGamePay();
	}
	
	
	/**
	 * On NameNotFoundException the fields stay null or 0, and native code is still called with
	 * them. The application label goes into the fourth parameter, which the native declaration
	 * names size.
	 */
	private void getPackageInfo()
	{
		String packageName = null;
		String versionName = null;
		int versionCode = 0;
		String appName = null;
		
        PackageManager pManager = this.getPackageManager();
        try {
            PackageInfo info = pManager.getPackageInfo(this.getPackageName(), 0);
            packageName = info.packageName;
            versionName = info.versionName;
            versionCode = info.versionCode;
            appName = pManager.getApplicationLabel(pManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        nativeGetPackageInfo(packageName, versionName, versionCode, appName);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		UMengHelper.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
	}
	
	int getPayTypeFromParams()
	{
		return PAY_TYPE_MMSMS;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	        // BridaLix should create stencil buffer
	        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	        
	        
	        return glSurfaceView;
	   }
	
	
	
	/**
	 * Copies the values into a new array of the same length, so later changes to the caller's
	 * array do not affect prices.
	 */
	public void initArrayPrice(int[] price)
	{
		arrayPrice = new int[price.length];
		for (int i = 0; i < price.length; i++)
			arrayPrice[i] = price[i];
	}
	
	
	/**
	 * Fills the first zero slot only. If no slot is zero, as after initArrayPrice with five
	 * nonzero prices, nothing changes.
	 */
	public void addArrayPrice(int arrayVal)
	{
		for (int i = 0; i < arrayPrice.length; i++)
		{
			if (arrayPrice[i] == 0)
			{
				arrayPrice[i] = arrayVal;
				break;
			}
		 }
	}   
	
	private int getOperatorPayType()
	{
		return PAY_TYPE_MMSMS;
	}
	
	public void setType(int type)
	{
		mType = type;
	}
	
	public int getType()
	{
		return mType;
	}
	
	private int mType = -1;
	private String channelID;
	private static final String CHANNEL_FILE = "mmiap.xml";
	private static final int HANDLER_MSG_ADDCOIN = 1;
	private static final int HANDLER_MSG_EXIT = 2;
	private static final int HANDLER_MSG_MOREGAME = 3;
	private static final int HANDLER_MSG_BBS = 4;
	private static final int HANDLER_MSG_ONLIENCHECK = 5;

	
    /**
     * The IMSI field is appended as is, so the dialog shows "null" when it was never set.
     */
    public void showSupportDlg() 
    {
    	new AlertDialog.Builder(this)
    	.setTitle("联系客服")
    	.setMessage("电话：000-00000000\n手机：10000000000\nQ  Q：100000000\n邮箱：100000000@mail.example\nIMSI :  "+IMSI)
    	.setPositiveButton("确定", null)
    	.show();
    }
	
	/////// 启动对应的支付方式的支付
	final void payIAP(int type) {
		
		Log.d("bridalix", "payIAP.paramInt = " + type);
		
		int price = 0;
		setType(type);
		
		// type must be a valid index into arrayPrice, or this throws
		// ArrayIndexOutOfBoundsException before any payment starts.
		price =arrayPrice[type];
		// The code is "00" plus type + 2. For example, type 0 gives "002" and type 3 gives "005";
		// this string is the key PaymentHelper looks up in its pay config.
		int payType = type + 2;
		
		setPayType(getPayTypeFromParams());
		
		// payType就是code的最后一位
		String code = "00" + payType;
		
		UMengHelper.requestPay(code);
		
		// Passes null user data and this activity as the callback, so the result comes back
		// through onBuyProductOK or onBuyProductFailed.
		PaymentHelper.pay(code, null, this);
	}
	@Override
	public void onBuyProductOK(String usercode) {
		UMengHelper.payDone(usercode);

        // The SDK callback may arrive off the UI thread, so the coin update is moved to the UI
        // thread with the index stored by payIAP.
        runOnUiThread(new Runnable() {				
			@Override
			public void run() {
				addCoin(getType());
			}

			
		});
	}

	@Override
	public void onBuyProductFailed(String usercode) {
		UMengHelper.payFail(usercode);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				  Toast.makeText(BridaLix.this, "购买失败", Toast.LENGTH_SHORT).show();
			} 
		});
	}
	
	/**
	 * The negative button has a null listener, so it only dismisses the dialog.
	 */
	final void showExitAlert() {
		ExitDialogListener listener = new ExitDialogListener(this);

		new AlertDialog.Builder(this)
				.setTitle("确定要退出游戏吗？")
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null)
				.show();
	}
	
	
	/**
	 * Reuses handler code 4, so the fixed message is shown as a toast on the handler's looper.
	 */
	public static void showNoPayMsg()
	{
		Message msgObj = new Message();
		msgObj.what = 4;
		msgObj.obj = "抱歉！暂时无法支付！";
		mHandler.sendMessage(msgObj);
	}

	public void exitGame()
	{
				nativeExit();
	}

}
