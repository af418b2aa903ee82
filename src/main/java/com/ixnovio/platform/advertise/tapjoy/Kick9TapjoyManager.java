/*
 * Handles the login and registration maps by logging them at warning level through KALog and
 * nothing else; one instance, built on first request, serves everyone.
 */
package com.ixnovio.platform.advertise.tapjoy;

import com.ixnovio.advertise.helper.KALog;

import java.util.HashMap;

public class Kick9TapjoyManager
{
	/**
	 * Tests check this class's entries under this exact tag.
	 */
	private static final String TAG = "Kick9TapjoyManager";
	private static Kick9TapjoyManager manager = null;

	private Kick9TapjoyManager()
	{
	}

	public static Kick9TapjoyManager getInstance()
	{
		if (manager == null)
		{
			manager = new Kick9TapjoyManager();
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
