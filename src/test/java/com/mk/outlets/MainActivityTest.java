/*
 * Each test opens MainActivity through open(), finds its web view with Start.find and drives the
 * WebViewClient or the views directly, checking results through Robolectric shadows. Ad-network
 * effects are judged only by log lines, through logged, which Kick9AdvertiseManagerTest also uses.
 * controller is kept so the lifecycle test can pause, stop and destroy the activity, and the
 * @After hook resets the static dialog flag between tests.
 */
package com.mk.outlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.outlets.views.WebViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The shop page as the splash opens it: loading, history, buttons, refresh, errors and shop links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static final String HOME = "http://www.outlets-shop.example/";

	/**
	 * True when any line logged under tag contains text as a substring; lines pile up through a
	 * test, so an assertFalse also covers everything logged before it.
	 */
	public static boolean logged(String tag, String text)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			if (item.msg.contains(text))
			{
				return true;
			}
		}
		return false;
	}

	private ActivityController<MainActivity> controller;

	private MainActivity open(String url)
	{
		controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url)).setup();
		return controller.get();
	}

	private static WebView webView(MainActivity activity)
	{
		return Start.find(activity.getWindow().getDecorView());
	}

	@After
	public void resetDialogFlag()
	{
		WebViewLayout.isDialogShow = false;
	}

	@Test
	public void showsTheTabBarAndLoadsTheUrlOrTheHomePage()
	{
		// The string "null", which the splash passes when it had no url, falls back to the home
		// page.
		MainActivity activity = open("null");
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(root.findViewById(11));
		assertEquals(4, root.getChildCount());
		assertEquals(HOME, shadowOf(webView(activity)).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(HOME).contains("hybridprotocal"));

		activity.onNewIntent(new Intent().putExtra("url", HOME + "item/7"));
		assertEquals(HOME + "item/7", shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void backKeyAndPageButtonsStepThroughHistoryAndFadeWithoutTouch()
	{
		MainActivity activity = open(HOME);
		WebView webView = webView(activity);
		ShadowWebView shadow = shadowOf(webView);
		// Two history entries make a back step possible, so the back key is consumed and calls
		// goBack instead of closing the activity.
		shadow.pushEntryToHistory(HOME);
		shadow.pushEntryToHistory(HOME + "item/7");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());

		ViewGroup next = activity.findViewById(2300);
		ViewGroup before = (ViewGroup) ((ViewGroup) next.getParent()).getChildAt(0);
		// Click counts so far: goBack 1 from the key, goForward 1 here, then goBack 2 after the
		// next click.
		next.getChildAt(0).performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
		before.getChildAt(0).performClick();
		assertEquals(2, shadow.getGoBackInvocations());

		// Three idle seconds without a touch hide both controls; a MOVE on the web view brings
		// them back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, before.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
		long now = SystemClock.uptimeMillis();
		webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
		assertEquals(View.VISIBLE, before.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void pullingDownPastTheTopReloads()
	{
		WebView webView = webView(open(HOME));
		// The pull-to-refresh layout is the web view's grandparent.
		ViewGroup pull = (ViewGroup) webView.getParent().getParent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// As the parent sees it when the web view has taken the down: the drag is intercepted, then pulled
		long now = SystemClock.uptimeMillis();
		pull.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 140, 0));
		// 13 moves from y 180 to 900 in 60 px steps, 800 px below the down at 100, then the
		// release.
		for (int y = 180; y <= 900; y += 60)
		{
			pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 900, 0));
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void failedLoadOfflineShowsTheErrorPageAndOneDialogUntilOk()
	{
		MainActivity activity = open(HOME);
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetWorkHelper report offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", HOME);
		// The error replaces the page with inline HTML through loadData.
		assertTrue(shadowOf(webView).getLastLoadData().data.contains("<html>"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
		ShadowAlertDialog.reset();
		// With the first dialog still up, a second error adds none.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", HOME);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Still offline, a finished load shows the dialog again now that OK has cleared the flag.
		client.onPageFinished(webView, HOME);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void follow(WebViewClient client, WebView webView, String... links)
	{
		for (String link : links)
		{
			assertTrue(client.shouldOverrideUrlLoading(webView, "hybridprotocal://" + link));
		}
	}

	@Test
	public void shopLinksReportRegisterLoginAndPurchaseToTheAdNetworks()
	{
		MainActivity activity = open(HOME);
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		follow(client, webView, "register?uid=41");
		assertTrue(logged("AppsFlyer", "event registration"));
		assertTrue(logged("Facebook", "event fb_mobile_complete_registration"));
		assertTrue(logged("AdWords", "value Adwrods onRegister"));
		for (String manager : new String[] { "Fiksu", "Flurry", "Mdotm", "Tapjoy" })
		{
			// Each of the four managers gets the uid as the map {userid=41}.
			assertTrue(logged("Kick9" + manager + "Manager", "onRegister {userid=41}"));
		}

		// Trace: a login before op=start and a login after start then logout are both unreported,
		// so logout cancels a pending start.
		follow(client, webView, "login?uid=42", "login?op=start", "logout", "login?uid=42");
		assertFalse(logged("AppsFlyer", "user 42"));
		// After op=start only the next login, 43, is reported; 44 is not, so each start allows one
		// report.
		follow(client, webView, "login?op=start", "login?uid=43", "login?uid=44");
		assertTrue(logged("AppsFlyer", "user 43"));
		assertTrue(logged("Facebook", "event onLogin"));
		assertTrue(logged("Kick9TapjoyManager", "onLogin {userid=43}"));
		assertFalse(logged("AppsFlyer", "user 44"));

		// A purchase with no confirm_order before it is not reported.
		follow(client, webView, "purchase?type=EUR&price=3");
		assertFalse(logged("AppsFlyer", "currency EUR"));
		follow(client, webView, "confirm_order", "purchase?type=USD&price=12.5");
		assertTrue(logged("AppsFlyer", "currency USD"));
		assertTrue(logged("AppsFlyer", "event purchase value 12.5"));
		assertTrue(logged("Facebook", "purchase 12.5 USD"));
		assertTrue(logged("AdWords", "value 12.5 "));
		follow(client, webView, "confirm_order", "purchase?type=GBP&price=");
		// An empty price is reported as 0.0.
		assertTrue(logged("AppsFlyer", "event purchase value 0.0"));

		// Ordinary page links return false and load in the web view.
		assertFalse(client.shouldOverrideUrlLoading(webView, HOME + "item/7"));
	}

	@Test
	public void resumeActivatesFacebookAndTheLifecycleReachesChartboost()
	{
		// setup runs through resume, so Facebook activation and Chartboost start are already
		// logged.
		MainActivity activity = open(HOME);
		assertTrue(logged("Facebook", "activate com.mk.outlets app YOUR_FACEBOOK_APP_ID"));
		assertTrue(logged("Chartboost", "start MainActivity"));
		controller.pause().stop().destroy();
		assertTrue(logged("Chartboost", "stop MainActivity"));
		assertTrue(logged("Chartboost", "destroy MainActivity"));
	}
}
