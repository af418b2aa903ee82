/*
 * Only logs the referrer; nothing is stored or reported.
 */
package com.inmobi.commons.analytics.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for InMobi's install referrer receiver (an ad service that can't be had here).
 * It writes the referrer it is handed to the Android log under "InMobi".
 */
public class IMAdTrackerReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("InMobi", "referrer " + intent.getStringExtra("referrer"));
	}
}
