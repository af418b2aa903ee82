/*
 * Stores a cookie for a URL in the WebView cookie store and syncs it; createInstance must run
 * first, because CookieSyncManager.getInstance throws until it has.
 */
package com.mk.outlets.controller;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class SetCookieController
{
	// 把cookie写入WebView的cookie库并同步
	public static void synCookies(Context context, String url, String cookie)
	{
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
	}
}
