/*
 * Answers whether the device has a connected active network; no active network, which
 * getActiveNetworkInfo reports as null, counts as offline.
 */
package com.mk.outlets.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper
{
	// 当前网络是否已连接
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
