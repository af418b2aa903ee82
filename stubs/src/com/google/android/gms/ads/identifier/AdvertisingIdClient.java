/*
 * The id lives only as long as the process, so each run gets a new one; the declared IOException
 * and Play services errors are never thrown.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client. It keeps this device's advertising id,
 * made at random on the first request, with ad tracking not limited. As Play services does, it
 * refuses a request on the main thread with IllegalStateException.
 */
public class AdvertisingIdClient
{
	private static String advertisingId;

	public static final class Info
	{
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking)
		{
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId()
		{
			return id;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return limitAdTracking;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
	{
		Log.i("GooglePlayServices", "advertising id asked by " + context.getPackageName());
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			throw new IllegalStateException("advertising id asked on the main thread");
		}
		synchronized (AdvertisingIdClient.class)
		{
			if (advertisingId == null)
			{
				advertisingId = UUID.randomUUID().toString();
			}
			return new Info(advertisingId, false);
		}
	}
}
