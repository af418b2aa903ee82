/*
 * Only logs each setting; none is kept.
 */
package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK's settings (an ad service that can't be had here).
 * It writes each setting to the Android log under "Facebook".
 */
public class FacebookSdk
{
	public static void setIsDebugEnabled(boolean enabled)
	{
		Log.i("Facebook", "debug " + enabled);
	}

	public static void addLoggingBehavior(LoggingBehavior behavior)
	{
		Log.i("Facebook", "logging " + behavior);
	}
}
