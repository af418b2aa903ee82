/*
 * Calls Kick9AdvertiseManager directly under Robolectric and judges it only by the log lines the
 * ad SDK classes write, read back through MainActivityTest.logged. One test runs applicationInit
 * and onCreate, then the three event methods. The other sends the install-referrer broadcast and
 * catches the HTTPS postback on a local server.
 */
package com.ixnovio.platform.advertise;

import static com.mk.outlets.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The ad-tracking layer called directly: start-up, custom events and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class Kick9AdvertiseManagerTest
{
	@Test
	public void onCreateStartsEveryEnabledNetworkAndEventsReachThem()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Kick9AdvertiseManager manager = Kick9AdvertiseManager.getInstance();
		manager.applicationInit(activity.getApplicationContext());
		manager.onCreate(activity);
		assertTrue(logged("AppsFlyer", "key YOUR_APPSFLYER_DEV_KEY"));
		assertTrue(logged("AppsFlyer", "install tracking com.mk.outlets"));
		assertTrue(logged("AppsFlyer", "http fallback true"));
		assertTrue(logged("Chartboost", "app YOUR_CHARTBOOST_APP_ID signature YOUR_CHARTBOOST_APP_SIGNATURE"));
		assertTrue(logged("AdWords", "value onCreate"));

		manager.trackEvent("share");
		assertTrue(logged("Facebook", "event share"));
		// The trailing space shows the event without a value goes out with an empty value: "event
		// share value " followed by nothing.
		assertTrue(logged("AppsFlyer", "event share value "));
		manager.trackEventWithValue("level", "5");
		assertTrue(logged("AppsFlyer", "event level value 5"));
		Bundle bundle = new Bundle();
		manager.trackEventWithValues("score", 3.5, bundle);
		// The value comes back through the caller's bundle under "event"; a delta of 0 demands
		// exactly 3.5.
		assertEquals(3.5, bundle.getDouble("event"), 0);
	}

	@Test
	public void installReferrerBroadcastSendsThePostback() throws Exception
	{
		// The test JVM's hosts file points ads.mdotm.com at this machine, and its trust store holds
		// the certificate this server shows for it.
		BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
		// Port 443 on loopback, since the postback is an HTTPS request to that host's default
		// port.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(getClass().getResourceAsStream("/ads.mdotm.com.p12"), "postback".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "postback".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		// The response goes out before the query is queued, and the query is kept raw, still
		// percent-encoded.
		server.createContext("/ads/receiver.php", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			received.add(exchange.getRequestURI().getRawQuery());
		});
		server.start();
		try
		{
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop&x=1"));
			// Runs the queued main-looper work so the receivers handle the broadcast before the
			// wait below.
			shadowOf(Looper.getMainLooper()).idle();
			String query = received.poll(10, TimeUnit.SECONDS);
			// Example: utm_source=shop&x=1 must arrive encoded as utm_source%3Dshop%26x%3D1 ('='
			// becomes %3D, '&' becomes %26); gaid must be 36 lowercase hex digits and dashes.
			assertTrue(query, query.matches("referrer=utm_source%3Dshop%26x%3D1&package=com.mk.outlets&gaid=[0-9a-f-]{36}&ate=0&deviceid=.*"));
			assertTrue(logged("InMobi", "referrer utm_source=shop&x=1"));
			assertTrue(logged("AppsFlyer", "referrer utm_source=shop&x=1"));
		}
		finally
		{
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
