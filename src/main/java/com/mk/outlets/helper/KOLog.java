/*
 * Debug messages reach the Android log only in debug builds; release builds drop them.
 */
package com.mk.outlets.helper;

import android.util.Log;

import com.mk.outlets.BuildConfig;

/**
 * Log的包装类。
 * 
 */
public class KOLog
{
	public static void d(String tag, String msg)
	{
		if (BuildConfig.DEBUG)
		{
			Log.d(tag, msg);
		}
	}
}
