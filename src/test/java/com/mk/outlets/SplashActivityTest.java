/*
 * Launches SplashActivity from the launcher intent while a local HttpServer plays the update
 * server: the http proxy properties route the app's update request to it, and answer sets the body
 * it returns. awaitNext alternates main-looper idling with real sleeps, because the fetch runs on
 * its own thread, and stops at the first started activity or dialog. Together the tests cover each
 * UpdateListener outcome: up to date, failed check, forced update, optional update and no network.
 */
package com.mk.outlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The launcher intent through the splash and the update check, against a local update server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	private HttpServer server;
	/**
	 * Written by the test thread and read on the server's handler thread.
	 */
	private volatile String answer;

	@Before
	public void startUpdateServer() throws Exception
	{
		// Port 0 lets the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/update.json", exchange -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// As a proxy, the server receives the request whatever host update_url names, and matches
		// it by its path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopUpdateServer()
	{
		server.stop(0);
		// Cleared so no later test sends its http traffic here.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private SplashActivity launch(String url)
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mk.outlets");
		return Robolectric.buildActivity(SplashActivity.class, intent.putExtra("url", url)).setup().get();
	}

	/** Waits for the splash to start the next screen or show a dialog; returns the started intent. */
	private static Intent awaitNext(SplashActivity splash) throws InterruptedException
	{
		// Up to 100 rounds of 100 ms, about 10 s; null means a dialog came up or the time ran out.
		for (int i = 0; i < 100; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null || ShadowAlertDialog.getLatestAlertDialog() != null)
			{
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void upToDateOpensTheShopWithTheUrlAfterThreeSeconds() throws Exception
	{
		// The installed versionCode is 1: server 1 counts as up to date, and 2, in the update
		// tests, as newer.
		answer = info(1, true);
		long start = System.currentTimeMillis();
		SplashActivity splash = launch("http://www.outlets-shop.example/item/7");
		ImageView iv = splash.findViewById(R.id.splash_iv);
		assertTrue(iv.getDrawable() != null);
		Intent next = awaitNext(splash);
		// The shop opens no sooner than 3000 ms after launch, even with a fast local answer.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1.1f, iv.getScaleX(), 0.001f);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.outlets-shop.example/item/7", next.getStringExtra("url"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedCheckOpensTheShopWithNullUrl() throws Exception
	{
		// The body is not JSON, so parsing throws, the check ends as noUpdate and the shop still
		// opens.
		answer = "<html>not update info</html>";
		Intent next = awaitNext(launch(null));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A missing url reaches MainActivity as the string "null", not as a null extra.
		assertEquals("null", next.getStringExtra("url"));
	}

	private static String info(int versionCode, boolean force)
	{
		return "{\"versionCode\":" + versionCode + ",\"url\":\"http://www.outlets-shop.example/app.apk\",\"message\":\"New version\",\"force\":" + force + "}";
	}

	private static AlertDialog updateDialog(SplashActivity splash) throws InterruptedException
	{
		// No activity was started, because the dialog appeared first.
		assertNull(awaitNext(splash));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void forcedUpdateOffersOnlyUpdateWhichOpensTheDownload() throws Exception
	{
		answer = info(2, true);
		SplashActivity splash = launch(null);
		AlertDialog dialog = updateDialog(splash);
		assertFalse(shadowOf(dialog).isCancelable());
		// No negative button was set, so it stays GONE.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.outlets-shop.example/app.apk", browser.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void optionalUpdateLaterGoesOnToTheShop() throws Exception
	{
		answer = info(2, false);
		SplashActivity splash = launch(null);
		// Later calls noUpdate on the splash itself, which carries on as if the app were up to
		// date.
		updateDialog(splash).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Without the reset, awaitNext would stop at once on the old dialog.
		ShadowAlertDialog.reset();
		Intent next = awaitNext(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void noNetworkShowsTheErrorWhoseOkClosesTheApp() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = launch(null);
		// No wait is needed: noNetwork runs synchronously inside launch, before any thread starts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// On the splash, OK finishes the activity rather than just closing the dialog.
		assertTrue(splash.isFinishing());
	}
}
