/*
 * Wraps the Chartboost SDK behind one shared instance. onCreate reads an enable flag, an app id
 * and a signature from string resources and starts the SDK. After that, onStart, onStop and
 * onDestroy forward the activity lifecycle to it. The flag and cb are shared state: the lifecycle
 * calls do nothing until onCreate has set both. onPay reports a purchase through the post-install
 * tracker whenever the flag is set, even if the SDK start was skipped.
 */
package com.ixnovio.platform.advertise.chartboost;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Tracking.CBPostInstallTracker;
import com.ixnovio.advertise.helper.KALog;

import java.util.EnumMap;
import java.util.HashMap;

public class Kick9ChartboostManager {

	public static final String TAG = "Kick9ChartboostManager";

	private Chartboost cb;

	private static Kick9ChartboostManager manager;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static Kick9ChartboostManager getInstance() {
		if (manager == null) {
			manager = new Kick9ChartboostManager();
		}
		return manager;
	}

	// 初始化
	public void onCreate(Context context) {
		int enable = context.getResources().getIdentifier(
				"k9_chartboost_enable", "string", context.getPackageName());
		// getIdentifier returns 0 when the resource is absent, so a missing flag leaves Chartboost
		// disabled. Only the exact text "1" enables it, and nothing ever clears the flag once it
		// is set.
		if (enable > 0
				&& context.getString(enable).equals("1")) {
			isChartboostEnable = true;
		}
		if(isChartboostEnable){
			String appid = null;
			int id_appid = context.getResources().getIdentifier(
					"k9_chartboost_app_id", "string", context.getPackageName());
			if (id_appid > 0) {
				appid = context.getResources().getString(id_appid);

			}
			String appsignature = null;
			int id_appsignature = context.getResources().getIdentifier(
					"k9_chartboost_app_signature", "string", context.getPackageName());
			if (id_appsignature > 0) {
				appsignature = context.getResources().getString(id_appsignature);
			}
            
            // If either value is missing or empty, the method returns before the SDK starts. cb
            // then stays null and the lifecycle methods skip, even though isChartboostEnable is
            // already true.
            if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsignature)){
                return;
            }
			
			cb = Chartboost.sharedChartboost();
			// The context must be an Activity or this cast throws ClassCastException; the
			// lifecycle methods below cast the same way.
			cb.onCreate((Activity) context, appid, appsignature, null);

			KALog.w(TAG, "chartboost init...");
		}
	}

	//是否启用chartboost
	private boolean isChartboostEnable = false;
	
	/**
	 * 以下3个生命周期必须调用
	 */
	
	public void onStart(Context context){
		if(isChartboostEnable && cb != null){
			cb.onStart((Activity)context);
			KALog.w(TAG, "chartboost... onstart");
		}
	}
	
	public void onStop(Context context){
		if(isChartboostEnable && cb != null){
			KALog.w(TAG, "chartboost... onstop");
			cb.onStop((Activity)context);
		}
	}
	
	public void onDestroy(Context context){
		if(isChartboostEnable && cb != null){
			KALog.w(TAG, "chartboost... ondestroy");
			cb.onDestroy((Activity)context);
		}
	}
	
	//在用户完成登录后调用这个方法
	public void onLogin(HashMap<String, Object> map) {
	}

	// 注册用户完成调用这个方法
	public void onRegister(HashMap<String, Object> map) {
	}

	/**
	 *  用户支付完成调用这个方法
	 * @param map
	 */
	public void onPay(HashMap<String, Object> map) {
		// The map must hold userid, amount and currency. A missing key makes toString throw
		// NullPointerException, and an amount that is not a whole number makes parseInt throw
		// NumberFormatException.
		if (isChartboostEnable) {
			String userid = map.get("userid").toString();
			int amount = Integer.parseInt(map.get("amount").toString());
			String currency = map.get("currency").toString();
			EnumMap<CBPostInstallTracker.CBIAPPurchaseInfo,String> purchaseInfo = new EnumMap<CBPostInstallTracker.CBIAPPurchaseInfo,String> (CBPostInstallTracker.CBIAPPurchaseInfo.class);
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.PRODUCT_ID,"none");
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.PRODUCT_TITLE,"none");
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.PRODUCT_DESCRIPTION,"xxx-description");
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.PRODUCT_PRICE,currency);
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.PRODUCT_CURRENCY_CODE,"USD");
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.GOOGLE_PURCHASE_DATA,userid);
			purchaseInfo.put(CBPostInstallTracker.CBIAPPurchaseInfo.GOOGLE_PURCHASE_SIGNATURE,amount+"");
			CBPostInstallTracker.sharedPostInstallTracker().trackInAppPurchaseEvent(purchaseInfo, CBPostInstallTracker.CBIAPType.GOOGLE_PLAY);
		}
	}

	private Kick9ChartboostManager() {

	}

}
