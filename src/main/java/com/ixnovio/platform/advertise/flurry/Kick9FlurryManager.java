/*
 * Takes the login and registration maps and only writes them to the log at warning level via
 * KALog, through a single lazily built instance.
 */
package com.ixnovio.platform.advertise.flurry;

import com.ixnovio.advertise.helper.KALog;

import java.util.HashMap;

public class Kick9FlurryManager
{
	/**
	 * MainActivityTest matches this manager's log lines by this exact tag.
	 */
	private static final String TAG = "Kick9FlurryManager";
	private static Kick9FlurryManager manager = null;

	private Kick9FlurryManager()
	{
	}

	public static Kick9FlurryManager getInstance()
	{
		if (manager == null)
		{
			manager = new Kick9FlurryManager();
		}
		return manager;
	}

	// 在用户完成登录后调用这个方法
	public void onLogin(HashMap<String, Object> map)
	{
		KALog.w(TAG, "onLogin " + map);
	}

	// 注册用户完成调用这个方法
	public void onRegister(HashMap<String, Object> map)
	{
		KALog.w(TAG, "onRegister " + map);
	}
}
