/*
 * Shows a splash image that zooms while UpdateHelper checks for an update, then acts on the answer
 * through the UpdateListener callbacks. An update answer opens a forced or optional update dialog,
 * and no network opens an error dialog. No update moves on to MainActivity, passing the url
 * captured in onCreate.
 */
package com.mk.outlets;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mk.outlets.helper.Constants;
import com.mk.outlets.helper.KOLog;
import com.mk.outlets.helper.UpdateHelper;
import com.mk.outlets.views.AlertDialog;

public class SplashActivity extends Activity implements UpdateHelper.UpdateListener
{
	protected static final String TAG = "SplashActivity";
	private String url = "";
	private Activity context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		ImageView iv = findViewById(R.id.splash_iv);
        // Both axes scale from 1 to 1.1 over 3000 ms, matching the minimum splash time kept in
        // noUpdate.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1,1.1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f);
        ObjectAnimator zoom = ObjectAnimator.ofPropertyValuesHolder(iv,pvhX,pvhY);
        zoom.setDuration(3000);
        zoom.start();
       if(getIntent() != null)
       {
    	   url  = getIntent().getStringExtra("url");  
    	   KOLog.d(TAG, "url:" + url);     
       }
		UpdateHelper.getInstance().update(context, this);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only the stored intent changes; url was read in onCreate and is not refreshed here.
		setIntent(intent);
	}
	
	@Override
	public void forceUpdate(String url, String message)
	{
		AlertDialog.showUpdateView(context, url, message, true);
	}
	
	@Override
	public void update(String url, String message)
	{
		AlertDialog.showUpdateView(context, url, message, false);
	}
	
	@Override
	public void noNetwork()
	{
		AlertDialog.showNetWorkError(context, true);
	}
	
	@Override
	public void noUpdate()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// An interrupted sleep skips the launch entirely, leaving the splash screen open.
				try
				{
					KOLog.d(TAG, "count:" + Constants.count);
					// 保证启动页至少显示3秒
					if (Constants.count < 3000)
					{
						// The wait is 3000 minus Constants.count. With count at 1200 the thread
						// sleeps 1800 ms, and at 3000 or more it does not sleep.
						Thread.sleep(3000 - Constants.count);
					}
					Intent i = new Intent(context, MainActivity.class);
					// An empty or null url is sent as the text "null", so MainActivity always
					// receives a non-null extra.
					if(TextUtils.isEmpty(url))
					{
						i.putExtra("url", "null");	
					}
					else
					{
						KOLog.d(TAG,"send url:" + url);
						i.putExtra("url", url);	
					}
					startActivity(i);
					finish();
				}
				catch (InterruptedException e)
				{

				}

			}
		}).start();

	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Resets the shared ready flags, as MainActivity also does when it is destroyed.
		Constants.readyLogin = false;
		Constants.readyRegister = false;
		Constants.readyPurchase = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
