/*
 * Walks the app screen by screen as a launch would: it builds each activity from the intent the
 * previous one started, prints its name, url extra and any web view's loaded url, then waits for
 * the next intent, a dialog or finishing. When a visible alert dialog ends the chain, its message
 * and visible buttons are printed. find is also what MainActivityTest uses to reach the web view.
 */
package com.mk.outlets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start with Robolectric as its host (not part of the test run): the launcher intent on
 * SplashActivity, with -Durl=... as its "url" extra, then each screen the app goes on to, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// Sends every Android log line to standard output alongside the printed screens.
		ShadowLog.stream = System.out;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mk.outlets");
		if (System.getProperty("url") != null)
		{
			intent.putExtra("url", System.getProperty("url"));
		}
		while (intent != null)
		{
			// Runs create, start and resume on the class the intent names; asSubclass fails if
			// that class is not an Activity.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + activity.getLocalClassName() + " url extra: " + intent.getStringExtra("url"));
			WebView webView = find(activity.getWindow().getDecorView());
			if (webView != null)
			{
				System.out.println("  web view loaded: " + shadowOf(webView).getLastLoadedUrl());
			}
			intent = null;
			// At most 100 steps of 100 ms of real and looper time, so background threads such as
			// the update check can finish.
			for (int i = 0; i < 100 && intent == null && ShadowDialog.getLatestDialog() == null && !activity.isFinishing(); i++)
			{
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(activity).getNextStartedActivity();
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof AlertDialog && dialog.isShowing())
			{
				AlertDialog alert = (AlertDialog) dialog;
				System.out.println("  dialog: " + shadowOf(alert).getMessage());
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
				{
					if (alert.getButton(which).getVisibility() == View.VISIBLE)
					{
						System.out.println("  button: " + alert.getButton(which).getText());
					}
				}
			}
		}
	}

	/**
	 * Searches depth-first in child order and returns the first WebView found, or null when the
	 * tree has none.
	 */
	static WebView find(View view)
	{
		if (view instanceof WebView)
		{
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
