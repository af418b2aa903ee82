/*
 * Each event becomes one log line tagged with the package name; nothing is queued or flushed.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook SDK's app events logger (an ad service that can't be had here).
 * It sends nothing: every event is written to the Android log under "Facebook".
 */
public class AppEventsLogger
{
	private static final String TAG = "Facebook";
	private final String packageName;

	private AppEventsLogger(String packageName)
	{
		this.packageName = packageName;
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger(context.getPackageName());
	}

	public static void activateApp(Context context, String applicationId)
	{
		Log.i(TAG, "activate " + context.getPackageName() + " app " + applicationId);
	}

	public void logEvent(String eventName)
	{
		Log.i(TAG, packageName + " event " + eventName);
	}

	public void logPurchase(BigDecimal amount, Currency currency)
	{
		Log.i(TAG, packageName + " purchase " + amount + " " + currency.getCurrencyCode());
	}
}
