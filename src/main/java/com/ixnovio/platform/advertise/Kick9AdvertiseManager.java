/*
 * Single entry point that passes app lifecycle callbacks, install-referrer broadcasts and account
 * and payment events on to the per-network tracking managers. getInstance lazily creates one
 * shared instance. onCreate must run before any tracking call, because it creates the Facebook
 * AppEventsLogger and stores the context that trackEvent and trackEventWithValue pass to
 * AppsFlyer. Login, register and pay events arrive as a HashMap, and each network manager reads
 * its own keys from it, such as "userid", "amount" and "currency". An exception in one manager
 * stops the managers listed after it.
 */
package com.ixnovio.platform.advertise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.ixnovio.advertise.helper.KALog;
import com.ixnovio.platform.advertise.adwords.Kick9AdwordsManager;
import com.ixnovio.platform.advertise.appsflyer.Kick9AppsFlyerManager;
import com.ixnovio.platform.advertise.chartboost.Kick9ChartboostManager;
import com.ixnovio.platform.advertise.facebook.Kick9FacebookManager;
import com.ixnovio.platform.advertise.fiksu.Kick9FiksuManager;
import com.ixnovio.platform.advertise.flurry.Kick9FlurryManager;
import com.ixnovio.platform.advertise.mdotm.Kick9MdotmManager;
import com.ixnovio.platform.advertise.tapjoy.Kick9TapjoyManager;

import java.util.HashMap;

public class Kick9AdvertiseManager
{
	private static Kick9AdvertiseManager manager = null;
	public static final String TAG = "Kick9AdvertiseManager";
	
	private Context context;
	private AppEventsLogger logger;
	
	private Kick9AdvertiseManager()
	{}
	
	public static Kick9AdvertiseManager getInstance()
	{
		if(manager == null)
		{
			manager = new Kick9AdvertiseManager();
		}
		return manager;
	}
	
	public void applicationInit(Context context)
	{
		KALog.d(TAG,"kick9 application init...");
		// Only the context is kept here. The AppsFlyer manager's initialize has an empty body.
		this.context = context;
		Kick9AppsFlyerManager.getInstance().initialize(context);
	}
	
	public void applicationDestroy(Context context)
	{
		
	}
	
	public void initialize(Context context)
	{
		
	}

	
	public void onCreate(Context context)
	{
		KALog.d(TAG, "Ad onCreate");
		this.context = context;
		// The AppsFlyer manager sets its key and sends install tracking here. The Adwords manager
		// stores the context that its later onRegister and onPay calls use, and reports an
		// "onCreate" conversion.
		Kick9AppsFlyerManager.getInstance().onCreate(context);
		Kick9ChartboostManager.getInstance().onCreate(context);
		Kick9FacebookManager.getInstance().onCreate(context);
		Kick9AdwordsManager.getInstance().onCreate(context);
		
		// logger is null until onCreate runs, so calling trackEvent earlier throws
		// NullPointerException.
		logger = AppEventsLogger.newLogger(context);
		
	}

	public void onStart(Context context)
	{
		KALog.d(TAG, "Ad onStart");
		Kick9ChartboostManager.getInstance().onStart(context);
	}

	public void onResume(Context context)
	{
		KALog.d(TAG, "Ad onResume");
	}

	public void onStop(Context context)
	{
		KALog.d(TAG, "Ad onStop");
		Kick9ChartboostManager.getInstance().onStop(context);
	}

	public void onPause(Context context)
	{
		KALog.d(TAG, "Ad onPause");
	}

	public void onRestart(Context context)
	{
		KALog.d(TAG, "Ad onRestart");
	}

	public void onDestroy(Context context)
	{
		KALog.d(TAG, "Ad onDestroy");
		Kick9ChartboostManager.getInstance().onDestroy(context);
	}

	public void onReceive(Context context, Intent intent)
	{
		// A fresh receiver is needed for each broadcast because its postback thread can be started
		// only once.
		new Kick9AdReceiver().onReceive(context, intent);
	}

	public void onNewIntent(Context context)
	{

	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data)
	{

	}

	public void trackEvent(String eventName)
	{
		KALog.d(TAG, "logevent with:" + eventName);
		
		// Sent to both Facebook and AppsFlyer, and to AppsFlyer with an empty value.
		logger.logEvent(eventName);
		
		AppsFlyerLib.sendTrackingWithEvent(context, eventName, "");
		
		
	}

	public void trackEventWithValue(String eventName, String value)
	{
		KALog.d(TAG, "logevent with:" + eventName + " value: " + value);
		
		Bundle bundle = new Bundle();
	    bundle.putString(eventName, value);
		
		// Only AppsFlyer receives this event, with value as its event value.
		AppsFlyerLib.sendTrackingWithEvent(context,eventName, value);
		
	}
	
	public void trackEventWithValues(String eventName,double value,Bundle bundle)
	{
		KALog.d(TAG, "logevent with:" + eventName + " num" + value);
		
		// Writes value into the caller's bundle under the key "event", replacing any earlier
		// entry. Nothing is sent to a network.
		bundle.putDouble("event",value);
		
	}

	public void onLogin(HashMap<String, Object> bundle)
	{
		KALog.d(TAG, "kick9 Login...");
		
		// Every manager gets the same map. The AppsFlyer manager needs "userid" and throws if it
		// is absent, and that happens before the other managers are called.
		Kick9AppsFlyerManager.getInstance().onLogin(bundle);
		Kick9FacebookManager.getInstance().onLogin(bundle);
		Kick9MdotmManager.getInstance().onLogin(bundle);
		Kick9FiksuManager.getInstance().onLogin(bundle);
		Kick9FlurryManager.getInstance().onLogin(bundle);
		Kick9TapjoyManager.getInstance().onLogin(bundle);
	}
	
	public void onRegister(HashMap<String, Object> bundle)
	{
		KALog.d(TAG, "kick9 Register...");
		
		Kick9AppsFlyerManager.getInstance().onRegister(bundle);
		Kick9FacebookManager.getInstance().onRegister(bundle);
		Kick9AdwordsManager.getInstance().onRegister(bundle);
		Kick9MdotmManager.getInstance().onRegister(bundle);
		Kick9FiksuManager.getInstance().onRegister(bundle);
		Kick9FlurryManager.getInstance().onRegister(bundle);
		Kick9TapjoyManager.getInstance().onRegister(bundle);
	}
	
	public void onPay(HashMap<String, Object> bundle)
	{
		KALog.d(TAG,"kick9 Pay...");
		
		// AppsFlyer and Adwords both read "amount" in hundredths, and AppsFlyer also reads
		// "currency". A missing key or a non-numeric amount throws here, so the later managers are
		// skipped.
		Kick9AppsFlyerManager.getInstance().onPay(bundle);
		Kick9FacebookManager.getInstance().onPay(bundle);
		Kick9AdwordsManager.getInstance().onPay(bundle);
	}
}
