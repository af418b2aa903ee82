/*
 * Hosts the app's web content by building a WebViewLayout for the url passed in the launching
 * intent. It forwards start, stop and destroy to the advertising manager and activates Facebook
 * app events on each resume. A new intent replaces the whole layout with one built for the new
 * url. The back key walks the web history before falling back to the default behaviour.
 */
package com.mk.outlets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.ixnovio.platform.advertise.Kick9AdvertiseManager;
import com.mk.outlets.helper.Constants;
import com.mk.outlets.helper.KOLog;
import com.mk.outlets.views.WebViewLayout;

public class MainActivity extends Activity
{
	
	private final static String TAG = "MainActivity";
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that first
		// created the activity.
		setIntent(intent);
		String url = intent.getStringExtra("url");	
		KOLog.d(TAG, "receveid url:" + url);
		webViewLayout = new WebViewLayout(this, handler, url);
		setContentView(webViewLayout.getFrameBound());
	}
	
	private WebViewLayout webViewLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Kick9AdvertiseManager.getInstance().onCreate(this);
		// url may be null, or the literal text "null" sent by SplashActivity; it is passed to
		// WebViewLayout unchanged.
		String url = getIntent().getStringExtra("url");
		KOLog.d(TAG, "receveid url:" + url);
		webViewLayout = new WebViewLayout(this, handler, url);
		setContentView(webViewLayout.getFrameBound());
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		Kick9AdvertiseManager.getInstance().onStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Kick9AdvertiseManager.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Kick9AdvertiseManager.getInstance().onDestroy(this);
		// Clearing these shared flags means a later launch starts with login, purchase and
		// register all not ready.
		Constants.readyLogin = false;
		Constants.readyPurchase = false;
		Constants.readyRegister = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If the k9_facebook_appid resource is missing, getIdentifier returns 0 and getString
		// throws. The exception is swallowed, so resume continues without activation.
		try {
			AppEventsLogger.activateApp(this, getResources().getString(getResources().getIdentifier(
				"k9_facebook_appid", "string", getPackageName())));
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			WebView webView = webViewLayout.onBack();
			// Returning true consumes the key while web history remains; otherwise the default
			// handler runs, which finishes the activity.
			if(webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
