/*
 * Only logs; unlike the real SDK, no key, user id or currency is stored for later events.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer SDK's tracking entry point (an ad service that can't be had here).
 * It sends nothing: every call is written to the Android log under "AppsFlyer".
 */
public class AppsFlyerLib
{
	private static final String TAG = "AppsFlyer";

	public static void setAppsFlyerKey(String key)
	{
		Log.i(TAG, "key " + key);
	}

	public static void sendTracking(Context context)
	{
		Log.i(TAG, "install tracking " + context.getPackageName());
	}

	public static void setUseHTTPFalback(boolean useHttp)
	{
		Log.i(TAG, "http fallback " + useHttp);
	}

	public static void setAppUserId(String userId)
	{
		Log.i(TAG, "user " + userId);
	}

	public static void setCurrencyCode(String currency)
	{
		Log.i(TAG, "currency " + currency);
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue)
	{
		Log.i(TAG, "event " + eventName + " value " + eventValue);
	}
}
