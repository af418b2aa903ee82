/*
 * Compares the installed versionCode with a JSON record fetched from the update_url resource and
 * reports exactly one outcome for each update() call. Offline, noNetwork runs at once on the
 * caller's thread. Otherwise a background thread fetches and parses the record, then posts the
 * result to the main-thread Handler, which picks noUpdate, forceUpdate or update. Failed reads or
 * parses are only logged and end as noUpdate.
 */
package com.mk.outlets.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mk.outlets.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：从更新服务器读取最新版本信息，在主线程回调UpdateListener。
 */
public class UpdateHelper
{
	private static final String TAG = "UpdateHelper";
	private static UpdateHelper helper = null;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface UpdateListener
	{
		void forceUpdate(String url, String message);

		void update(String url, String message);

		void noNetwork();

		void noUpdate();
	}

	private UpdateHelper()
	{
	}

	public static UpdateHelper getInstance()
	{
		if (helper == null)
		{
			helper = new UpdateHelper();
		}
		return helper;
	}

	public void update(final Activity activity, final UpdateListener listener)
	{
		if (!NetWorkHelper.isNetworkConnected(activity))
		{
			listener.noNetwork();
			return;
		}
		final long start = System.currentTimeMillis();
		final String address = activity.getString(R.string.update_url);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject info = null;
				// The version is read first, so if the lookup throws, nothing is fetched and the
				// check ends as noUpdate.
				int versionCode = 0;
				try
				{
					versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1;)
					{
						out.write(buffer, 0, n);
					}
					in.close();
					info = new JSONObject(out.toString("UTF-8"));
				}
				catch (Exception e)
				{
					KOLog.d(TAG, "update check failed:" + e);
				}
				final JSONObject result = info;
				final int installed = versionCode;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Measured only once the result reaches the main thread, so the time
						// includes the wait in the message queue.
						Constants.count = System.currentTimeMillis() - start;
						// Example: with installed 1, server versionCode 2 goes on to force or
						// update; server 1, a missing versionCode (optInt gives 0) or a null
						// result gives noUpdate.
						if (result == null || result.optInt("versionCode") <= installed)
						{
							listener.noUpdate();
						}
						else if (result.optBoolean("force"))
						{
							listener.forceUpdate(result.optString("url"), result.optString("message"));
						}
						else
						{
							listener.update(result.optString("url"), result.optString("message"));
						}
					}
				});
			}
		}).start();
	}
}
