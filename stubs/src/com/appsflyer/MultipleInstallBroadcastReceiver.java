/*
 * Only logs; the referrer is never stored or reported.
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for AppsFlyer's install referrer receiver (an ad service that can't be had here).
 * It writes the referrer it is handed to the Android log under "AppsFlyer".
 */
public class MultipleInstallBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("AppsFlyer", "referrer " + intent.getStringExtra("referrer"));
	}
}
