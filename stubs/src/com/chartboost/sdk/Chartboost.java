/*
 * Only logs; the delegate passed to onCreate is ignored, so it never gets a callback.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK's session (an ad service that can't be had here).
 * It writes each lifecycle call to the Android log under "Chartboost".
 */
public class Chartboost
{
	private static final String TAG = "Chartboost";
	private static Chartboost chartboost;

	public static Chartboost sharedChartboost()
	{
		if (chartboost == null)
		{
			chartboost = new Chartboost();
		}
		return chartboost;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate)
	{
		Log.i(TAG, "create " + activity.getLocalClassName() + " app " + appId + " signature " + appSignature);
	}

	public void onStart(Activity activity)
	{
		Log.i(TAG, "start " + activity.getLocalClassName());
	}

	public void onStop(Activity activity)
	{
		Log.i(TAG, "stop " + activity.getLocalClassName());
	}

	public void onDestroy(Activity activity)
	{
		Log.i(TAG, "destroy " + activity.getLocalClassName());
	}
}
