/*
 * Only logs the purchase map; the real tracker reports it to Chartboost.
 */
package com.chartboost.sdk.Tracking;

import android.util.Log;

import java.util.EnumMap;

/**
 * Stand-in for Chartboost's post-install tracker (an ad service that can't be had here).
 * It writes each purchase it is handed to the Android log under "Chartboost".
 */
public class CBPostInstallTracker
{
	public enum CBIAPPurchaseInfo
	{
		PRODUCT_ID, PRODUCT_TITLE, PRODUCT_DESCRIPTION, PRODUCT_PRICE, PRODUCT_CURRENCY_CODE, GOOGLE_PURCHASE_DATA, GOOGLE_PURCHASE_SIGNATURE
	}

	public enum CBIAPType
	{
		GOOGLE_PLAY
	}

	private static CBPostInstallTracker tracker;

	public static CBPostInstallTracker sharedPostInstallTracker()
	{
		if (tracker == null)
		{
			tracker = new CBPostInstallTracker();
		}
		return tracker;
	}

	public void trackInAppPurchaseEvent(EnumMap<CBIAPPurchaseInfo, String> purchaseInfo, CBIAPType type)
	{
		Log.i("Chartboost", "purchase " + type + " " + purchaseInfo);
	}
}
