/*
 * Sends install, login, registration and purchase events to AppsFlyer through a lazily created
 * shared instance. onCreate sets the developer key, reports the launch, enables the HTTP fallback
 * and stores the context used by every later event call. The event methods do nothing when
 * isAppsFlyerEnable is false, but nothing here changes that flag.
 */
package com.ixnovio.platform.advertise.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ixnovio.advertise.helper.KALog;

import java.util.HashMap;

public class Kick9AppsFlyerManager
{
	
	
	private static Kick9AppsFlyerManager manager = null;
	public static final String TAG = "Kick9AppsFlyerManager";
	private Context context;
	private static final String REGISTRATION_EVENT = "registration"; 
	private static final String LOGIN_EVENT = "login"; 
	private static final String PAY_EVENT = "purchase"; 
											
    private boolean isAppsFlyerEnable = true;
									
	
	private Kick9AppsFlyerManager()
	{
		
	}
	
	public static Kick9AppsFlyerManager getInstance()
	{
		if(manager == null)
		{
			manager = new Kick9AppsFlyerManager();
		}
		
		return manager;
	}
	
	public void initialize(Context context)
	{
		
	}
	
	public void onCreate(Context context)
	{
		//AppFlyer 的唯一键
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		// The key is set before sendTracking so that the first report carries it.
		AppsFlyerLib.sendTracking(context);
		AppsFlyerLib.setUseHTTPFalback(true);
		
		KALog.d(TAG, "AppsFlyer init");
		
		this.context = context;
	}
	
	
	
	public void onLogin(HashMap<String, Object> bundle)
	{
		if(isAppsFlyerEnable)
		{
			// A map without "userid" throws NullPointerException before the user ID is set.
			String userId = bundle.get("userid").toString();
			AppsFlyerLib.setAppUserId(userId);
			AppsFlyerLib.sendTrackingWithEvent(context, LOGIN_EVENT, "");
		}
	}
	
	
	public void onRegister(HashMap<String, Object> bundle)
	{
		if(isAppsFlyerEnable)
		{
			AppsFlyerLib.sendTrackingWithEvent(context, REGISTRATION_EVENT, "");
		}
	}
	
	public void onPay(HashMap<String, Object> bundle)
	{
		if(isAppsFlyerEnable)
		{
			// Same convention as the Adwords manager: "amount" is in hundredths, so "250" is sent
			// as "2.5". The currency code is set before the event so that it applies to this
			// purchase.
			float amount = Float.parseFloat(bundle.get("amount").toString());
			String currency = bundle.get("currency").toString();
			AppsFlyerLib.setCurrencyCode(currency);
			AppsFlyerLib.sendTrackingWithEvent(context, PAY_EVENT, amount / 100f + "");
		}
	}
}
