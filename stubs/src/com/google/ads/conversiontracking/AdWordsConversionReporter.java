/*
 * Logs every call, even repeats the real reporter would drop.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's AdWords conversion tracking (an ad service that can't be had here).
 * It sends nothing: each conversion is written to the Android log under "AdWords".
 */
public class AdWordsConversionReporter
{
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable)
	{
		Log.i("AdWords", context.getPackageName() + " conversion " + conversionId + " label " + label + " value " + value
				+ " repeatable " + isRepeatable);
	}
}
