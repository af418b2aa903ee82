/*
 * Handles the install-referrer broadcast. The AppsFlyer base receiver and an InMobi tracker
 * receiver see the intent first. onReceive then collects the referrer, device ID and Android ID,
 * and starts a background thread that reads the advertising ID and limit-ad-tracking flag. The
 * thread sends all of these as one URL-encoded GET postback. The fields are shared: onReceive
 * fills context, referrer, deviceId and androidId before starting the thread, and the thread reads
 * them and fills gaid, ate and postBackUrl.
 */
package com.ixnovio.platform.advertise;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver;
import com.ixnovio.advertise.helper.KALog;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Kick9AdReceiver extends MultipleInstallBroadcastReceiver
{
	private String TAG = "Kick9AdReceiver";
	public String postBackUrl = "";
	public String deviceId = "0";
	public String androidId = "0";
	public String gaid = "";
	public String ate = "";
	private Context context;
	private String referrer;

	/**
	 * The thread is created with the receiver, and a Thread can be started only once. Each
	 * receiver instance can therefore send at most one postback, which is why
	 * Kick9AdvertiseManager builds a new receiver for every broadcast.
	 */
	private Thread makePostBack = new Thread()
	{
		public void run()
		{
			AdvertisingIdClient.Info adInfo = null;
			boolean isLAT = false;

			try
			{
				// getAdvertisingIdInfo is a blocking Play services call, so it runs on this
				// thread. Any failure leaves adInfo null, so gaid keeps its initial value and ate
				// becomes "0".
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
			}
			catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e)
			{
			}

			if (null != adInfo)
			{
				gaid = adInfo.getId();
				isLAT = adInfo.isLimitAdTrackingEnabled();
			}
			// ate=1 when limit ad tracking is enabled, otherwise ate=0
			if (isLAT)
			{
				ate = "1";
			}
			else
			{
				ate = "0";
			}

			Context ctx = context.getApplicationContext();
			String packageName = "null_package";
			if (ctx != null)
				packageName = ctx.getPackageName();

			// Every value except ate goes through the one-argument URLEncoder.encode, which uses
			// the platform default charset. ate is always the literal 1 or 0.
			postBackUrl = "https://ads.mdotm.com/ads/receiver.php" + "?referrer=" + URLEncoder.encode(referrer) + "&package=" + URLEncoder.encode(packageName) + "&gaid=" + URLEncoder.encode(gaid) + "&ate=" + ate
					+ "&deviceid=" + URLEncoder.encode(deviceId) + "&androidid=" + URLEncoder.encode(androidId);

			try
			{
				// Send the postback as a GET request
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(postBackUrl);
				// The connection manager is shut down only after a successful execute. Any
				// exception skips both the shutdown and the warn log, and it is swallowed
				// silently.
				httpclient.execute(httpget);
				httpclient.getConnectionManager().shutdown();
				KALog.w(TAG, "sending data...");
			}
			catch (Exception ex)
			{
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The superclass handler runs for every intent, before the action check.
		super.onReceive(context, intent);

		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
		{
			KALog.e(TAG, "start-receive");

			IMAdTrackerReceiver imReceiver = new IMAdTrackerReceiver();
			imReceiver.onReceive(context, intent);
			// Stored here because the thread reads it for the advertising ID and the package name.
			this.context = context;
			try
			{
				// A missing or unreadable referrer becomes a fixed marker string, so the thread
				// never encodes null.
				referrer = intent.getStringExtra("referrer");
				if (referrer == null)
				{
					referrer = "null_referrer_found";
				}
			}
			catch (Exception ex)
			{
				referrer = "exception_found_retrieving_referrer";
			}

			// Obtain the DeviceId
			try
			{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// getDeviceId can throw SecurityException without the phone-state permission, or
				// return null. Either way deviceId falls back to "0".
				this.deviceId = tm.getDeviceId();
				if (deviceId == null)
				{
					deviceId = "0";
				}
			}
			catch (Exception ex)
			{
				deviceId = "0";
			}

			// Obtain the AndroidId
			try
			{
				this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (androidId == null)
				{
					androidId = "0";
				}
			}
			catch (Exception ex)
			{
				androidId = "0";
			}

			// Starts the postback thread only after every field the thread reads has been set.
			makePostBack.start();
			
			KALog.e(TAG, "end-receive");
		}
	}

}
