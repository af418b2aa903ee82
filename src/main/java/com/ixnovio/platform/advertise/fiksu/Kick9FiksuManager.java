/*
 * Receives login and registration events as a map and only logs each one at warning level through
 * KALog; one lazily created instance serves all callers.
 */
package com.ixnovio.platform.advertise.fiksu;

import com.ixnovio.advertise.helper.KALog;

import java.util.HashMap;

public class Kick9FiksuManager
{
	/**
	 * Tests look for this class's log lines under this exact tag.
	 */
	private static final String TAG = "Kick9FiksuManager";
	private static Kick9FiksuManager manager = null;

	private Kick9FiksuManager()
	{
	}

	public static Kick9FiksuManager getInstance()
	{
		if (manager == null)
		{
			manager = new Kick9FiksuManager();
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
